package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** Dps a device reported, with their report times and the device's gateway. */
public class DpsChanged {
    public String deviceId;
    public String gwId;
    public Map<String, Object> dps;
    public Map<String, Long> dpsTime;
}
