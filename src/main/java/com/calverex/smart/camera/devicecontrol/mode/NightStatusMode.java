package com.calverex.smart.camera.devicecontrol.mode;

/**
 * The night vision (infrared light) switch of a camera as its basic_nightvision dp names it.
 */
public enum NightStatusMode {
    AUTO("0"),
    CLOSE("1"),
    OPEN("2");

    private final String dpValue;

    NightStatusMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
