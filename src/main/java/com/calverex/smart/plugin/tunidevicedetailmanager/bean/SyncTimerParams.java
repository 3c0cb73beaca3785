package com.calverex.smart.plugin.tunidevicedetailmanager.bean;

import java.util.List;
import java.util.Map;

/** The device or group whose timers of a category are fetched. */
public class SyncTimerParams {
    public String deviceId;
    public String groupId;
    public String category;
}
