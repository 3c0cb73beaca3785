package com.calverex.smart.plugin.tunidevicedetailmanager.bean;

import java.util.List;
import java.util.Map;

/** The offline reminder to turn on (1) or off (0). */
public class ToggleDeviceOfflineReminderParams {
    public String deviceId;
    public int state;
}
