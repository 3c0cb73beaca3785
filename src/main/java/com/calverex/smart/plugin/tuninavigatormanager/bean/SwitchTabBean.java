package com.calverex.smart.plugin.tuninavigatormanager.bean;

/**
 * The tab page to switch to.
 */
public class SwitchTabBean {
    public String url;
}
