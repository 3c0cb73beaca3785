package com.calverex.smart.plugin.tunidevicedetailmanager.bean;

import java.util.List;
import java.util.Map;

/** The device a call is about. */
public class IsDeviceSupportOfflineReminderParams {
    public String deviceId;
}
