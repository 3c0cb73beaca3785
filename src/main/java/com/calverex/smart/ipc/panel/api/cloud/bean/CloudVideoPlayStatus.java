/*
 * Carries one step of the cloud video's state, fixed at construction, with an optional text that
 * can be set afterwards.
 */
package com.calverex.smart.ipc.panel.api.cloud.bean;

/**
 * A step of the cloud storage page's video: what happened, with the text to show for a failure.
 */
public class CloudVideoPlayStatus {
    public enum PlayStatus {
        NONE, LOADING_STREAM, LOAD_STREAM_FAIL, PREVIEW_LOAD_STREAM, PREVIEW_PLAY, PREVIEW_PLAY_ERROR, PLAYING,
        PLAY_PAUSE, PLAY_RESUME, PLAY_END, PLAY_ERROR, PLAY_TIME_OVERFLOW, RECORD_EMPTY, EVENT_EMPTY,
        STOP_PLAY_SUCCESS, STOP_PLAY_ERROR
    }

    private final PlayStatus status;
    /**
     * The only mutable field; null until setStatusStr is called, and toString then prints it as
     * 'null'.
     */
    private String statusStr;

    public CloudVideoPlayStatus(PlayStatus status) {
        this.status = status;
    }

    public PlayStatus getStatus() {
        return status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    @Override
    public String toString() {
        return "CloudVideoPlayStatus{status=" + status + ", statusStr='" + statusStr + "'}";
    }
}
