package com.calverex.smart.plugin.tuniopenpagemanager.bean;

/**
 * Another app to open: its package and the uri to open in it.
 */
public class ThirdAppBean {
    public String packageName;
    public String uriString;
}
