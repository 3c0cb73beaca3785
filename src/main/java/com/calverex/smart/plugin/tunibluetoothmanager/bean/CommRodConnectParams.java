package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** A found device to connect to with the rod, with its schema and machine key. */
public class CommRodConnectParams {
    public CommRodDeviceModel deviceInfo;
    public String schema;
    public String machineKey;
}
