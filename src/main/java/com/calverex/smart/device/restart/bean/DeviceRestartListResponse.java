package com.calverex.smart.device.restart.bean;

import java.util.List;

/** The reply to a query: the device's reboot timers. */
public class DeviceRestartListResponse extends DeviceRestartBaseResponse {
    private List<DeviceTimerWrapperBean> timers;

    public List<DeviceTimerWrapperBean> getTimers() {
        return timers;
    }

    public void setTimers(List<DeviceTimerWrapperBean> timers) {
        this.timers = timers;
    }
}
