package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** The devices asked for. */
public class DeviceListReq {
    public List<String> deviceIds;
}
