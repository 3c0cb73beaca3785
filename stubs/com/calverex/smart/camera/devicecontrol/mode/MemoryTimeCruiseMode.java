// Stand-in for the camera SDK's cruise times of a PTZ camera (dp cruise_time_mode): all day, or a daily period (device control layer): each value with the dp value the camera takes.
package com.calverex.smart.camera.devicecontrol.mode;

public enum MemoryTimeCruiseMode {
    ALL_DAY("0"),
    SCHEDULE("1");

    private final String dpValue;

    MemoryTimeCruiseMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
