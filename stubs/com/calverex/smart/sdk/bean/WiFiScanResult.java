// Stand-in for the SDK's bean of a Wi-Fi network a device heard (Matter devices scan for the phone).
package com.calverex.smart.sdk.bean;

public class WiFiScanResult {
    public String ssid;
    public int rssi;
    /** the network's security, 0: open; null when the device did not say */
    public Integer security;

    public String bssid;
    public int band;
    public int channel;

    public WiFiScanResult() {
    }

    public WiFiScanResult(Integer security, String ssid, String bssid, int band, int channel, int rssi) {
        this.security = security;
        this.ssid = ssid;
        this.bssid = bssid;
        this.band = band;
        this.channel = channel;
        this.rssi = rssi;
    }

    public WiFiScanResult(String ssid, int rssi, Integer security) {
        this.ssid = ssid;
        this.rssi = rssi;
        this.security = security;
    }
}
