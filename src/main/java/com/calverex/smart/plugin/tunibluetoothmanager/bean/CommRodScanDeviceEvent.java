package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** A device the rod scan found. */
public class CommRodScanDeviceEvent {
    public CommRodDeviceModel deviceInfo;
}
