package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** A scan for devices to bind: how long (s) and which kind (SINGLE, SINGLE_QR, MESH, SIG_MESH, NORMAL, Thing_BEACON). */
public class ThingBLEScanParams {
    public int interval;
    public String scanType;
}
