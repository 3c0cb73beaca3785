// Stand-in for the SDK's bean of a Wi-Fi network a device heard (Matter devices scan for the phone).
package com.calverex.smart.sdk.bean;

public class WiFiScanResult {
    public String ssid;
    public int rssi;
    /** the network's security, 0: open; null when the device did not say */
    public Integer security;

    public WiFiScanResult() {
    }

    public WiFiScanResult(String ssid, int rssi, Integer security) {
        this.ssid = ssid;
        this.rssi = rssi;
        this.security = security;
    }
}
