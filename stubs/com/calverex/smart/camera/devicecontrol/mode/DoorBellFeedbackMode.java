// Stand-in for the camera SDK's doorbell feedback values (dp ipc_doorbell_fb).
package com.calverex.smart.camera.devicecontrol.mode;

public enum DoorBellFeedbackMode {
    ANSWERED("1");

    private final String dpValue;

    DoorBellFeedbackMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
