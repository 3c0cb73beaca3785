// Stand-in for the camera SDK's zoom direction of a zooming camera (dp zoom_control) (device control layer): each value with the dp value the camera takes.
package com.calverex.smart.camera.devicecontrol.mode;

public enum CameraFocus {
    SHRINK("0"),
    ENLARGE("1");

    private final String dpValue;

    CameraFocus(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
