package com.calverex.smart.plugin.tuniopenpagemanager.bean;

/**
 * A url to open in the phone's browser.
 */
public class OpenDefaultBrowserUrlBean {
    public String url;
}
