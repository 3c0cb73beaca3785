package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** A device whose online type is checked. */
public class DeviceOnline {
    public String deviceId;
    public Integer onlineType;
}
