package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** A device whose online state is checked. */
public class DeviceOnlineParam {
    public String deviceId;
}
