package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** A device to connect over Bluetooth: source, time-out (ms) and connection kind. */
public class BluetoothConnectReq {
    public String devId;
    public Integer souceType;
    public Integer timeoutMillis;
    public Integer connectType;
}
