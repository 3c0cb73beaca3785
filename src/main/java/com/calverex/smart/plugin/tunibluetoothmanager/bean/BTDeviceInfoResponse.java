package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** The classic Bluetooth side of a device: name, connected, paired, address. */
public class BTDeviceInfoResponse {
    public String deviceName;
    public boolean isConnected;
    public boolean isBond;
    public String mac;
}
