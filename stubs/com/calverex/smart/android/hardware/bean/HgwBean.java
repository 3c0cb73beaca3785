// Stand-in for the hardware SDK's gateway bean of a device found in the LAN (its firmware version).
package com.calverex.smart.android.hardware.bean;

public class HgwBean {
    private String version;

    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
}
