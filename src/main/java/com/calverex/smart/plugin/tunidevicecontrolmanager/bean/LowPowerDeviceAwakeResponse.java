package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** The device's answer to being woken. */
public class LowPowerDeviceAwakeResponse {
    public Object awakeRsp;
}
