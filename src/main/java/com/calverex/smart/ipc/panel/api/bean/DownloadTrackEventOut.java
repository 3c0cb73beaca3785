package com.calverex.smart.ipc.panel.api.bean;

/**
 * The end of a tracked download: what it downloaded (the page's progress value) and whether it
 * succeeded.
 */
public class DownloadTrackEventOut extends TrackEventOut {
    private final String downloaded;
    private final boolean success;

    public DownloadTrackEventOut(String devId, String downloaded, boolean success, String eventName) {
        super(devId, eventName, null);
        this.downloaded = downloaded;
        this.success = success;
    }

    public String getDownloaded() {
        return downloaded;
    }

    public boolean isSuccess() {
        return success;
    }
}
