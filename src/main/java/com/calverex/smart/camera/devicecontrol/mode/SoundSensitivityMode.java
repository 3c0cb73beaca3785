package com.calverex.smart.camera.devicecontrol.mode;

/**
 * The sound detection sensitivity levels as the camera's decibel_sensitivity dp names them.
 */
public enum SoundSensitivityMode {
    LOW("0"),
    HIGH("1");

    private final String dpValue;

    SoundSensitivityMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
