package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** The rod connection of a device changed (CONNECTED, CONNECT_BREAK). */
public class CommRodConnectStatusEvent {
    public String uuid;
    public String status;
}
