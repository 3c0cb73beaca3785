package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** A low-power device to wake. */
public class LowPowerDeviceAwakeParams {
    public String deviceId;
    public long timeout;
}
