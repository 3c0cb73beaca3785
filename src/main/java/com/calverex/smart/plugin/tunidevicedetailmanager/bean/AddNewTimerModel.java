package com.calverex.smart.plugin.tunidevicedetailmanager.bean;

import java.util.List;
import java.util.Map;

/** The new timer's id. */
public class AddNewTimerModel {
    public String timerId;
}
