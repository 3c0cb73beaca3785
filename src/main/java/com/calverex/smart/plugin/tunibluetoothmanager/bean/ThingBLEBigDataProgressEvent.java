package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** How far a big data transfer has gone. */
public class ThingBLEBigDataProgressEvent {
    public String deviceId;
    public int progress;
}
