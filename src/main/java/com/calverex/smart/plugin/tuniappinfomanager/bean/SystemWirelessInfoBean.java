package com.calverex.smart.plugin.tuniappinfomanager.bean;

/**
 * The SSID of the Wi-Fi the phone is on.
 */
public class SystemWirelessInfoBean {
    public String ssId;
}
