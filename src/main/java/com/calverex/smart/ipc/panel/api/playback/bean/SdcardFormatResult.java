package com.calverex.smart.ipc.panel.api.playback.bean;

/** Whether the SD card was formatted, and the device's error when not. */
public class SdcardFormatResult {
    private final boolean success;
    private final String error;

    public SdcardFormatResult(boolean success, String error) {
        this.success = success;
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }
}
