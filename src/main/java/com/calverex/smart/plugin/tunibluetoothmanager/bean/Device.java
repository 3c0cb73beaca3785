package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** A device by its id. */
public class Device {
    public String deviceId;
}
