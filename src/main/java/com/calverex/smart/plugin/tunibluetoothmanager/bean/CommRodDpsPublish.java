package com.calverex.smart.plugin.tunibluetoothmanager.bean;

import java.util.Map;

/** Dps to send to a device over the rod. */
public class CommRodDpsPublish {
    public CommRodDeviceModel deviceInfo;
    public Map<String, Object> dps;
}
