package com.calverex.smart.plugin.tunidevicedetailmanager.bean;

import java.util.List;
import java.util.Map;

/** The device (and, for directly connected modules, their type and version) whose firmware updates are asked for. */
public class GetOTAUpdateInfoParams {
    public String deviceId;
    public List<DirectlyDeviceExtraParams> extra;
}
