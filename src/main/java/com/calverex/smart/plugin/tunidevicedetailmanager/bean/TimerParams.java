package com.calverex.smart.plugin.tunidevicedetailmanager.bean;

import java.util.List;
import java.util.Map;

/** A device's timer page: category, repeat, the dps to set and the page's config. */
public class TimerParams {
    public String deviceId;
    public String category;
    public Integer repeat;
    public Object data;
    public TimerConfig timerConfig;
}
