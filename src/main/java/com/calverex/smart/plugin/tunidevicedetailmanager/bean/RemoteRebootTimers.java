package com.calverex.smart.plugin.tunidevicedetailmanager.bean;

import java.util.List;
import java.util.Map;

/** A scheduled remote reboot: time, repeat days, whether it is on. */
public class RemoteRebootTimers {
    public String tid;
    public String time;
    public String loops;
    public boolean status;
}
