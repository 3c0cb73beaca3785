package com.calverex.smart.camera.devicecontrol.mode;

/**
 * The indoor chime a doorbell rings (dp chime_settings): none, a mechanical or a digital chime, or
 * the doorbell's own digital sound.
 */
public enum ChimeMode {
    WITHOUT("0"),
    MECHIANEL("1"),
    DIGITAL("2"),
    DIGIT("3");

    private final String dpValue;

    ChimeMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }

    /** The mode of a dp value, or null for a value no mode has. */
    public static ChimeMode getModeByValue(String dpValue) {
        for (ChimeMode mode : values()) {
            if (mode.dpValue.equals(dpValue)) {
                return mode;
            }
        }
        return null;
    }
}
