package com.calverex.smart.camera.devicecontrol.mode;

/**
 * How an ONVIF client signs in to the camera: HTTP digest or WS-Security (dp values "0", "1").
 */
public enum OnvifAuthenticationMode {
    DIGEST("0"),
    WS("1");

    private final String dpValue;

    OnvifAuthenticationMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
