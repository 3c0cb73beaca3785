package com.calverex.smart.plugin.tuniminiprogrammanager.bean;

/**
 * A url to open in another app.
 */
public class OpenURLBean {
    public String url;
}
