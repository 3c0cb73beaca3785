package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** The extension module of a device to activate: 0 Wi-Fi through multi-mode pairing, 1 over BLE, 2 over BLE with the Wi-Fi it joins. */
public class ActiveDeviceExtendModuleParams {
    public String deviceId;
    public Integer activeType;
    public String ssid;
    public String password;
}
