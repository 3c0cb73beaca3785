// Stand-in for the device SDK's answer to a Wi-Fi switch: the network the device is on now.
package com.calverex.smart.sdk.api.wifibackup.api.bean;

public class SwitchWifiResultBean {
    public String ssid;
}
