package com.calverex.smart.plugin.tuniappinfomanager.bean;

import java.util.List;

/**
 * The app's tab config (assets/tab_config.json): its tabs by name.
 */
public class AppTabInfoBean {
    public List<AppTabInfoInnerBean> tabList;

    public static class AppTabInfoInnerBean {
        public String name;
    }
}
