package com.calverex.smart.plugin.tunidevicedetailmanager.bean;

import java.util.List;
import java.util.Map;

/** A changed timer of a device or group. */
public class UpdateTimerParams {
    public String deviceId;
    public String groupId;
    public String category;
    public TimerModel timer;
}
