package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** A device the bind scan found. */
public class ThingBLEScanDeviceEvent {
    public String deviceId;
}
