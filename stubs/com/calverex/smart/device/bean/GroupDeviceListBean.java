package com.calverex.smart.device.bean;

// Stand-in for the device SDK's bean of a device that can join a batch upgrade.
public class GroupDeviceListBean {
    private String devId;
    private String name;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
}
