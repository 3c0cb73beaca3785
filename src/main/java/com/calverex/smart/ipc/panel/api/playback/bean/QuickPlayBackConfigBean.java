package com.calverex.smart.ipc.panel.api.playback.bean;

/**
 * The device's quick playback setting (dp recording_length_set): whether it has one, and its value.
 */
public class QuickPlayBackConfigBean {
    private final boolean support;
    private final int value;

    public QuickPlayBackConfigBean(boolean support, int value) {
        this.support = support;
        this.value = value;
    }

    public boolean isSupport() {
        return support;
    }

    public int getValue() {
        return value;
    }
}
