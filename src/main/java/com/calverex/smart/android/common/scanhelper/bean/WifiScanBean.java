package com.calverex.smart.android.common.scanhelper.bean;

/**
 * One Wi-Fi network of a scan. wifiFrequencyType and type: 1 = 2.4 GHz, 2 = 5 GHz (3 = both, set
 * when one SSID is heard on both bands).
 */
public class WifiScanBean {

    private int wifiFrequencyType;
    private int type;
    private String ssid;
    private String bssid;
    private int level;
    private String capabilities;
    private int signalStrengthLevel;

    public WifiScanBean() {
    }

    public WifiScanBean(int wifiFrequencyType, int type, String ssid, String bssid, int level, String capabilities) {
        this.wifiFrequencyType = wifiFrequencyType;
        this.type = type;
        this.ssid = ssid;
        this.bssid = bssid;
        this.level = level;
        this.capabilities = capabilities;
    }

    public int getWifiFrequencyType() {
        return wifiFrequencyType;
    }

    public void setWifiFrequencyType(int wifiFrequencyType) {
        this.wifiFrequencyType = wifiFrequencyType;
    }

    /**
     * The band the network was scanned on.
     */
    public int isWifiType() {
        return type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public int getSignalStrengthLevel() {
        return signalStrengthLevel;
    }

    public void setSignalStrengthLevel(int signalStrengthLevel) {
        this.signalStrengthLevel = signalStrengthLevel;
    }

    /** Whether joining needs a password: the capabilities name a WEP, WPA/WPA3 (PSK, SAE) or EAP security. */
    public boolean isNeedPwd() {
        return capabilities != null && (capabilities.contains("WEP") || capabilities.contains("PSK")
                || capabilities.contains("SAE") || capabilities.contains("EAP"));
    }
}
