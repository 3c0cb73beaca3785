// Stand-in for the camera SDK's cruise modes of a PTZ camera (dp cruise_mode): the whole view, or its collection points (device control layer): each value with the dp value the camera takes.
package com.calverex.smart.camera.devicecontrol.mode;

public enum MemoryCruiseMode {
    FULL_CURISE("0"),
    MEMORY_CURISE("1");

    private final String dpValue;

    MemoryCruiseMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
