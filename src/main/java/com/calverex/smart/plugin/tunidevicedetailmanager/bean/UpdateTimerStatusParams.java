package com.calverex.smart.plugin.tunidevicedetailmanager.bean;

import java.util.List;
import java.util.Map;

/** A timer switched on or off. */
public class UpdateTimerStatusParams {
    public String deviceId;
    public String groupId;
    public String category;
    public String timerId;
    public boolean status;
}
