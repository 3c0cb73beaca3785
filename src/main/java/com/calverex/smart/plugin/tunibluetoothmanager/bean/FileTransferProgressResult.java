package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** How far a file has gone to the device. */
public class FileTransferProgressResult {
    public int fileId;
    public String fileIdentifier;
    public int fileVersion;
    public String deviceId;
    public int progress;
    public String filePath;
}
