// Stand-in for the camera SDK's cruise states a PTZ camera reports (dp cruise_status) (device control layer): each value with the dp value the camera takes.
package com.calverex.smart.camera.devicecontrol.mode;

public enum MemoryCruiseModeStatus {
    STATUS_FULL_CURISE("0"),
    STATUS_MEMORY_CURISE("1");

    private final String dpValue;

    MemoryCruiseModeStatus(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
