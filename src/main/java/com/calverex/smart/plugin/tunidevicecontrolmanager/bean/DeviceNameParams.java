package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** A device and its new name. */
public class DeviceNameParams {
    public String deviceId;
    public String name;
}
