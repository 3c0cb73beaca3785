/*
 * Carries the devices found for a device list request as one list.
 */
package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** The devices found. */
public class DeviceListResp {
    public List<DeviceInfo> deviceInfos;
}
