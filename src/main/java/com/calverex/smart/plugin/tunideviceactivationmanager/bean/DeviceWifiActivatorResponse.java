package com.calverex.smart.plugin.tunideviceactivationmanager.bean;

/** Whether the device's Wi-Fi is (to be) activated. */
public class DeviceWifiActivatorResponse {
    public boolean wifiActivator;
}
