package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** Whether the device is reachable over BLE. */
public class ThingBLEOnlineStateBean {
    public boolean isOnline;
}
