package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** A device to disconnect, and the connection kind. */
public class BluetoothDisconnectReq {
    public String devId;
    public Integer connectType;
}
