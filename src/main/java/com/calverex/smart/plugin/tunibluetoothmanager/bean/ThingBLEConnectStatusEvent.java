package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** The BLE connection of a device changed. */
public class ThingBLEConnectStatusEvent {
    public String deviceId;
    public String status;
}
