package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** One custom property to save on the device. */
public class DeviceProperty {
    public String deviceId;
    public String code;
    public String value;
}
