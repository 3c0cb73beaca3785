package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** A device left its beacon fence, with the text told to the user. */
public class LeaveBeaconFenceEvent {
    public String deviceId;
    public String text;
}
