package com.calverex.smart.plugin.tunibluetoothmanager.bean;

import java.util.Map;

/** The end of a big data transfer: what the cloud answered. */
public class ThingBLEBigDataResultBean {
    public String deviceId;
    public Map<String, Object> resultParams;
}
