package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** A Bluetooth capability bit of a device to check. */
public class ThingBLECapabilitySupportParams {
    public String deviceId;
    public int capability;
}
