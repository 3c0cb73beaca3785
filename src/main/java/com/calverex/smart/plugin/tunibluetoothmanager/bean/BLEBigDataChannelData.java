package com.calverex.smart.plugin.tunibluetoothmanager.bean;

import java.util.Map;

/** A record the device handed over its big data channel: when and its dps. */
public class BLEBigDataChannelData {
    public String dpsTime;
    public Map<String, Object> dps;
}
