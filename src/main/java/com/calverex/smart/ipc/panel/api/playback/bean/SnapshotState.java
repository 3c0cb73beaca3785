package com.calverex.smart.ipc.panel.api.playback.bean;

/** A snapshot's result: whether it was taken, and its file (or the camera's error code). */
public class SnapshotState {
    private final boolean success;
    private final String data;

    public SnapshotState(boolean success, String data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getData() {
        return data;
    }
}
