package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** The device whose beacon fence is watched. */
public class BeaconFenceParams {
    public String deviceId;
}
