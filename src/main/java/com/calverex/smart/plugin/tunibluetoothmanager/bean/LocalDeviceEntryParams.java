package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** A device or group whose page is entered (its state is read locally). */
public class LocalDeviceEntryParams {
    public String deviceId;
    public String groupId;
}
