package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** A vendor message to a mesh node: payload (hex) and opcode. */
public class ThingMeshVendorControlEventParams {
    public String meshId;
    public String nodeId;
    public String payloadHexString;
    public int opCode;
}
