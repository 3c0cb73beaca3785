package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** A device (and, in events, its dps). */
public class Device {
    public String deviceId;
    public Map<String, Object> dps;
}
