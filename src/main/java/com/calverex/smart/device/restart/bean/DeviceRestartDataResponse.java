package com.calverex.smart.device.restart.bean;

import java.util.List;

/** The reply to a change of timers: the ids of the timers the device added. */
public class DeviceRestartDataResponse extends DeviceRestartBaseResponse {
    private List<String> timers;

    public List<String> getTimers() {
        return timers;
    }

    public void setTimers(List<String> timers) {
        this.timers = timers;
    }
}
