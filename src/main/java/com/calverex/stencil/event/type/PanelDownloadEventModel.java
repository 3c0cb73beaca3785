/*
 * Carries one panel download step, with the constructor choosing the status. The success
 * constructor sets progress to 100, the progress constructor keeps the given value, and the
 * failure constructor leaves progress at 0 and fills the error code and message. Fields a
 * constructor does not set stay at their defaults, so errorCode and error are null unless the
 * status is STATUS_FAILURE.
 */
package com.calverex.stencil.event.type;

import com.calverex.stencil.global.model.ThingUIDownloadManager;

/**
 * One step of a panel bundle download: done, progress or failure, for the device or group that its
 * downloader bean names.
 */
public class PanelDownloadEventModel {

    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_PROGRESS = 2;
    public static final int STATUS_FAILURE = 3;

    private final ThingUIDownloadManager.UIDownloaderBean downloaderBean;
    private final int status;
    private int progress;
    private String errorCode;
    private String error;

    public PanelDownloadEventModel(ThingUIDownloadManager.UIDownloaderBean downloaderBean) {
        this.downloaderBean = downloaderBean;
        this.status = STATUS_SUCCESS;
        this.progress = 100;
    }

    public PanelDownloadEventModel(ThingUIDownloadManager.UIDownloaderBean downloaderBean, int progress) {
        this.downloaderBean = downloaderBean;
        this.status = STATUS_PROGRESS;
        // The value is stored as given, with no range check.
        this.progress = progress;
    }

    public PanelDownloadEventModel(ThingUIDownloadManager.UIDownloaderBean downloaderBean, String errorCode, String error) {
        this.downloaderBean = downloaderBean;
        this.status = STATUS_FAILURE;
        this.errorCode = errorCode;
        this.error = error;
    }

    public ThingUIDownloadManager.UIDownloaderBean getDownloaderBean() {
        return downloaderBean;
    }

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getError() {
        return error;
    }
}
