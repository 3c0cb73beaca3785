// Stand-in for the home SDK's per-device business properties bean (the cloud SDK layer is not part of this app).
package com.calverex.smart.home.sdk.bean;

public class DeviceBizPropBean {
    private String devId;

    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
}
