package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** A file to send to a device, with its id, identifier and version. */
public class ThingBLEFileTransferParams {
    public String deviceId;
    public String filePath;
    public int fileId;
    public String fileIdentifier;
    public int fileVersion;
}
