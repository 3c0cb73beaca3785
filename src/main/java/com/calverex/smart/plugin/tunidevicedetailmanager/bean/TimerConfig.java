package com.calverex.smart.plugin.tunidevicedetailmanager.bean;

import java.util.List;
import java.util.Map;

/** The timer page's look. */
public class TimerConfig {
    public String background;
}
