package com.calverex.smart.rnplugin.trctblefilepushmanager;

/** A file push's progress (percent) to a BLE device, posted on the SDK event bus. */
public class FilePushProgressModel {
    public int progress;
    public String devId;
    public int fileId;
    public int fileVersion;
    public String fileIdentifier;
}
