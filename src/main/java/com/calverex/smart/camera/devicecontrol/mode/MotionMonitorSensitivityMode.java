package com.calverex.smart.camera.devicecontrol.mode;

/**
 * The motion detection sensitivity levels as the camera's motion_sensitivity dp names them.
 */
public enum MotionMonitorSensitivityMode {
    LOW("0"),
    MIDDLE("1"),
    HIGH("2");

    private final String dpValue;

    MotionMonitorSensitivityMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
