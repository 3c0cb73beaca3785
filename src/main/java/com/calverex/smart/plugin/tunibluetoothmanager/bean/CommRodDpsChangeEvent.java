package com.calverex.smart.plugin.tunibluetoothmanager.bean;

import java.util.Map;

/** Dps a device reported over the rod. */
public class CommRodDpsChangeEvent {
    public String uuid;
    public Map<String, Object> dps;
}
