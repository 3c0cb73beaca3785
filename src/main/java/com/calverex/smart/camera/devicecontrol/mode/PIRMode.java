package com.calverex.smart.camera.devicecontrol.mode;

/**
 * The PIR (body heat) sensor levels of a camera as its pir_switch dp names them.
 */
public enum PIRMode {
    CLOSE("0"),
    LOW("1"),
    MID("2"),
    HIGH("3"),
    OPEN("4");

    private final String dpValue;

    PIRMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
