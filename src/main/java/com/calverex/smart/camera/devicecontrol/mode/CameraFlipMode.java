package com.calverex.smart.camera.devicecontrol.mode;

/**
 * How the camera turns its picture (dp values "0" to "5"): not at all, mirrored left-right or
 * upside down, or rotated by 90, 180 or 270 degrees.
 */
public enum CameraFlipMode {
    CLOSE("0"),
    HORIZONTAL("1"),
    VERTICAL("2"),
    ROTATE90("3"),
    ROTATE180("4"),
    ROTATE270("5");

    private final String dpValue;

    CameraFlipMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }

    /** The mode of a dp value; an unknown or missing value is {@link #CLOSE}. */
    public static CameraFlipMode parse(String dpValue) {
        for (CameraFlipMode mode : values()) {
            if (mode.dpValue.equals(dpValue)) {
                return mode;
            }
        }
        return CLOSE;
    }
}
