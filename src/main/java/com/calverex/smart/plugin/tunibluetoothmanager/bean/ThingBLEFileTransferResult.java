package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** Whether the file reached the device. */
public class ThingBLEFileTransferResult {
    public boolean result;
}
