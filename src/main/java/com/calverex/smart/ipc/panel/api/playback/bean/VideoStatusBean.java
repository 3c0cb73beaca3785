package com.calverex.smart.ipc.panel.api.playback.bean;

/**
 * What a tap on the playback video finds: whether it records, whether quick playback is on, and
 * the play status.
 */
public class VideoStatusBean {
    private final boolean recording;
    private final boolean supportQuickPlay;
    private final VideoPlayStatus.PlayStatus playStatus;

    public VideoStatusBean(boolean recording, boolean supportQuickPlay, VideoPlayStatus.PlayStatus playStatus) {
        this.recording = recording;
        this.supportQuickPlay = supportQuickPlay;
        this.playStatus = playStatus;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isSupportQuickPlay() {
        return supportQuickPlay;
    }

    public VideoPlayStatus.PlayStatus getPlayStatus() {
        return playStatus;
    }
}
