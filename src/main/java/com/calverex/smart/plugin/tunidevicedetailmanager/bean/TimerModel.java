package com.calverex.smart.plugin.tunidevicedetailmanager.bean;

import java.util.List;
import java.util.Map;

/** A timer: its id, time, repeat days ("0101010"), the dps it sets, name, whether it is on and notifies the app. */
public class TimerModel {
    public String timerId;
    public String time;
    public String loops;
    public Map dps;
    public String aliasName;
    public boolean status;
    public boolean isAppPush;
}
