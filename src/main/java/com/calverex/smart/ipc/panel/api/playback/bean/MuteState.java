package com.calverex.smart.ipc.panel.api.playback.bean;

/** A mute switch's result: whether the camera answered, and whether the sound is off now. */
public class MuteState {
    private final boolean success;
    private final boolean mute;

    public MuteState(boolean success, boolean mute) {
        this.success = success;
        this.mute = mute;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isMute() {
        return mute;
    }
}
