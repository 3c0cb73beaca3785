package com.calverex.smart.panel.ota.listener;

/** A firmware file's download: progress in percent, an error with its code, or the file's path when done. */
public interface OnFirmwareDownloadListener {
    void onDownloadProgress(int progress);

    void onDownloadError(int code, String error);

    void onDownloadFinish(String absolutePath);
}
