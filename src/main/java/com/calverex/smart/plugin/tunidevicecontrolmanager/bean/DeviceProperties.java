package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** The device's custom properties. */
public class DeviceProperties {
    public Map properties;
}
