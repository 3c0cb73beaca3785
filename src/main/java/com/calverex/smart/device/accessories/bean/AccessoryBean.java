package com.calverex.smart.device.accessories.bean;

/**
 * A fitting of a device: key (the fitting's mac/id), the device id when the fitting is a device of
 * its own, and the fitting type code the cloud keeps in mac.
 */
public class AccessoryBean {
    private String key;
    private String devId;
    private String mac;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
}
