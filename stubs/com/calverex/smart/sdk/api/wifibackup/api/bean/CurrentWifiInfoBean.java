// Stand-in for the device SDK's bean of the Wi-Fi a device is on: network kind (0 Wi-Fi), ssid,
// signal and the device's own JSON report.
package com.calverex.smart.sdk.api.wifibackup.api.bean;

public class CurrentWifiInfoBean {
    public int network;
    public String ssid;
    public int signal;
    public String originJSONString;

    public int getNetwork() { return network; }
    public void setNetwork(int network) { this.network = network; }
    public String getSsid() { return ssid; }
    public void setSsid(String ssid) { this.ssid = ssid; }
    public int getSignal() { return signal; }
    public void setSignal(int signal) { this.signal = signal; }
    public String getOriginJSONString() { return originJSONString; }
    public void setOriginJSONString(String originJSONString) { this.originJSONString = originJSONString; }
}
