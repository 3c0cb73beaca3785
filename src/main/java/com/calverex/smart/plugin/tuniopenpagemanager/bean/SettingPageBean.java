package com.calverex.smart.plugin.tuniopenpagemanager.bean;

/**
 * The settings page to open (e.g. "Settings-WiFi", "App-Settings-Notification").
 */
public class SettingPageBean {
    public String scope;
}
