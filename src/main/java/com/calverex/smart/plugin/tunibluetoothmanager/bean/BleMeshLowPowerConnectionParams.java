package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** The mesh device to connect to directly. */
public class BleMeshLowPowerConnectionParams {
    public String deviceId;
}
