package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** A device and the device whose local key it encrypts. */
public class ThingBLEEncryptDeviceBean {
    public String deviceId;
    public String keyDeviceId;
}
