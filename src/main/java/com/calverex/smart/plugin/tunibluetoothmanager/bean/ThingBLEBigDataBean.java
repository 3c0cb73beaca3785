package com.calverex.smart.plugin.tunibluetoothmanager.bean;

import java.util.Map;

/** A big data channel request to a device. */
public class ThingBLEBigDataBean {
    public String deviceId;
    public Map<String, Object> requestParams;
}
