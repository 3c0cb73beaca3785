package com.calverex.smart.plugin.tuniphonemanager.bean;

/**
 * A Wi-Fi network: name, access point, signal level (0-4), frequency and whether it is secured.
 */
public class WifiInfo {
    public String SSID;
    public String BSSID;
    public int signalStrength;
    public int frequency;
    public boolean secure;
}
