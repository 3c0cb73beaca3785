package com.calverex.smart.device.ota.bean;

/** Whether the device reports its signal strength before an upgrade, and the lowest strength allowed. */
public class RssiSupportBean {
    private boolean support;
    private int rssiThreshold;

    public boolean isSupport() { return support; }
    public void setSupport(boolean support) { this.support = support; }
    public int getRssiThreshold() { return rssiThreshold; }
    public void setRssiThreshold(int rssiThreshold) { this.rssiThreshold = rssiThreshold; }
}
