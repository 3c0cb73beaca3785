package com.calverex.smart.plugin.tunidevicedetailmanager.bean;

import java.util.List;
import java.util.Map;

/** The timers of a category. */
public class SyncTimerResult {
    public List<TimerModel> timers;
}
