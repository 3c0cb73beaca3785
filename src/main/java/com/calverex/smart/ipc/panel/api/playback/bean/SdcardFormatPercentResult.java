package com.calverex.smart.ipc.panel.api.playback.bean;

/** How far the SD card's formatting is (percent); 0 when the query failed. */
public class SdcardFormatPercentResult {
    private final boolean success;
    private final int percent;

    public SdcardFormatPercentResult(boolean success, int percent) {
        this.success = success;
        this.percent = percent;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getPercent() {
        return percent;
    }
}
