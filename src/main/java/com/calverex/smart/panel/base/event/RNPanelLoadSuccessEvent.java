package com.calverex.smart.panel.base.event;

/** Posted on the event bus when a device's React Native panel has loaded. */
public class RNPanelLoadSuccessEvent {
    private final String devId;

    public RNPanelLoadSuccessEvent(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }
}
