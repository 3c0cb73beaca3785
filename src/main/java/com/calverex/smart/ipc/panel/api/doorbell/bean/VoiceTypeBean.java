package com.calverex.smart.ipc.panel.api.doorbell.bean;

/**
 * A voice changer effect of the door bell's intercom (the camera's audio effect type, 0 the plain
 * voice).
 */
public class VoiceTypeBean {
    private final int type;

    public VoiceTypeBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
