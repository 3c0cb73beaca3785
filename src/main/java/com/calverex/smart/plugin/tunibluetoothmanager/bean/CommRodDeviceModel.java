package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** A device found by the commissioning rod scan. */
public class CommRodDeviceModel {
    public String deviceId;
    public String name;
    public String mac;
    public boolean isActive;
    public String pid;
    public String uuid;
}
