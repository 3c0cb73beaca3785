// Stand-in for the device SDK's backup Wi-Fi bean: a network the device may switch to.
package com.calverex.smart.sdk.api.wifibackup.api.bean;

public class BackupWifiBean {
    public String ssid;
    public String passwd;
    public String hash;
}
