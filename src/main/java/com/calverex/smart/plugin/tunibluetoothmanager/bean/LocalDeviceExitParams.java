package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** A device or group whose page is left. */
public class LocalDeviceExitParams {
    public String deviceId;
    public String groupId;
}
