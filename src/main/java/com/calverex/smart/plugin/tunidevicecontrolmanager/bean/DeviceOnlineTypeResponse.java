package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** How the device is online (bits: Wi-Fi, local, BLE, ...). */
public class DeviceOnlineTypeResponse {
    public int onlineType;
}
