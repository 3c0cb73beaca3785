package com.calverex.smart.ipc.panel.api.playback.bean;

/**
 * A step of the playback's video: what happened (status), whether it went well, and what comes
 * with it (an error code, the piece that plays, the day's pieces, a flag), as the step gives it.
 */
public class VideoPlayStatus {
    public enum PlayStatus {
        NONE, CONNECTING, P2P_CONNECTED, RECORD_LOADING, RECORD_EMPTY, NO_SDCARD, SDCARD_ERROR, SDCARD_FORMAT,
        PREVIEW_LOAD_STREAM, PREVIEW_PLAY, PREVIEW_PLAY_ERROR, LOADING_STREAM, PLAY, PLAYING, PLAY_ERROR, PAUSE,
        PLAY_PAUSE, FRAME_OVER, PLAY_END, OVER
    }

    private final boolean success;
    private final PlayStatus status;
    private final Object object;

    public VideoPlayStatus(boolean success, PlayStatus status) {
        this(success, status, null);
    }

    public VideoPlayStatus(boolean success, PlayStatus status, Object object) {
        this.success = success;
        this.status = status;
        this.object = object;
    }

    public boolean isSuccess() {
        return success;
    }

    public PlayStatus getStatus() {
        return status;
    }

    public Object getObject() {
        return object;
    }

    @Override
    public String toString() {
        return "VideoPlayStatus{success=" + success + ", status=" + status + ", object=" + object + "}";
    }
}
