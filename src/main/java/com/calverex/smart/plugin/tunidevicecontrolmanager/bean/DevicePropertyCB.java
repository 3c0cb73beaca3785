package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** The saved property's device and the outcome. */
public class DevicePropertyCB {
    public String deviceId;
    public boolean result;
}
