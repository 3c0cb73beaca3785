package com.calverex.smart.plugin.tuniopenpagemanager.bean;

/**
 * A web page to open in the app's web container, and its title.
 */
public class WebViewBean {
    public String url;
    public String title;
}
