package com.calverex.utilscore.filedownloader;

/**
 * A file download; its listener hears the progress (0..100), the saved file's path, or an error code
 * (the ERROR_ codes of {@link DownloadBase}).
 */
public interface Downloader {

    interface OnDownloaderListener {
        void onDownloadProgress(int rate);

        void onDownloadError(int code, String msg);

        void onDownloadFinish(String filePath);
    }
}
