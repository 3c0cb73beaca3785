package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** A connection event of a device to record: its source and action id. */
public class RecordBleConnectEventParams {
    public String deviceId;
    public String src;
    public String actId;
}
