package com.calverex.smart.appshell.config;

import com.calverex.smart.api.tab.ITabGetter;

/**
 * One tab of the main screen's tab config: its name, page url, place and the bundle's tab.
 */
public class TabConfig {
    public String name;
    public String url;
    public int index;
    public ITabGetter tabGetter;
}
