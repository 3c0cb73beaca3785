package com.calverex.smart.camera.devicecontrol.mode;

/**
 * The night vision modes of a camera as its night vision mode dp names them.
 */
public enum NightVisionMode {
    AUTO("0"),
    IR("1"),
    COLOR("2"),
    TRUE_COLOR("3"),
    BLACK_COLOR("4");

    private final String dpValue;

    NightVisionMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
