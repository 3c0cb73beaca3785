package com.calverex.smart.ipc.panel.api.playback.bean;

/**
 * The on-screen time of a playing recording: whether the camera draws it (dp ipc_float_osd) and the
 * frame's time (seconds).
 */
public class OsdInfo {
    private final boolean support;
    private final long timestamp;

    public OsdInfo(boolean support, long timestamp) {
        this.support = support;
        this.timestamp = timestamp;
    }

    public boolean isSupport() {
        return support;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
