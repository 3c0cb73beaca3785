package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** The schema a device uploaded over the rod. */
public class CommRodSchemaUploadEvent {
    public String uuid;
    public String schema;
}
