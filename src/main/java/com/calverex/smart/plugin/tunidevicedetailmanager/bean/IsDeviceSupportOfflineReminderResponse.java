package com.calverex.smart.plugin.tunidevicedetailmanager.bean;

import java.util.List;
import java.util.Map;

/** Whether the device can remind its going offline. */
public class IsDeviceSupportOfflineReminderResponse {
    public boolean isSupport;
}
