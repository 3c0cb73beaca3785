package com.calverex.smart.plugin.tunidevicedetailmanager.bean;

import java.util.List;
import java.util.Map;

/** The offline reminder: 1 on, 0 off. */
public class GetDeviceOfflineReminderStateResponse {
    public int state;
}
