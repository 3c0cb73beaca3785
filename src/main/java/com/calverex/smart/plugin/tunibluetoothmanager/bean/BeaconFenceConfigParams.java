package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** A device's beacon fence settings to write (the signal threshold is kept when null). */
public class BeaconFenceConfigParams {
    public String deviceId;
    public Integer beaconFenceRssi;
    public boolean isOpenEventWhenApproachingBeaconFence;
    public boolean isOpenEventWhenLeaveBeaconFence;
    public boolean isOpenNotifyWhenLeaveBeaconFence;
}
