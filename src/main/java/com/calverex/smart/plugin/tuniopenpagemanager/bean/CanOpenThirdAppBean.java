package com.calverex.smart.plugin.tuniopenpagemanager.bean;

/**
 * Whether the app could be opened.
 */
public class CanOpenThirdAppBean {
    public boolean isCanOpen;
}
