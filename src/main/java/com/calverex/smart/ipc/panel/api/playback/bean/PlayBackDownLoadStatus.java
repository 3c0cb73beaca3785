package com.calverex.smart.ipc.panel.api.playback.bean;

/**
 * A step of a playback download: started, progress (percent), finished (the file) or stopped;
 * the value is the error code when it failed.
 */
public class PlayBackDownLoadStatus {
    public enum DownLoadStatus {
        START, PROGRESS, FINISH, STOP
    }

    private final boolean success;
    private final DownLoadStatus status;
    private final Object value;

    public PlayBackDownLoadStatus(boolean success, DownLoadStatus status, Object value) {
        this.success = success;
        this.status = status;
        this.value = value;
    }

    public boolean isSuccess() {
        return success;
    }

    public DownLoadStatus getStatus() {
        return status;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "PlayBackDownLoadStatus{success=" + success + ", status=" + status + ", value=" + value + "}";
    }
}
