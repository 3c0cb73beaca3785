package com.zenlanex.smart.gzlminiapp.core.download;

/**
 * Runs downloads as background jobs: one job per target, answered to its listener.
 */
interface IDownloadManager {

    void downloadByJob(String downUrl, String downDir, String fileName, IDownloadListener listener);

    void downloadByJob(String downUrl, String downDir, String fileName, boolean isLan, IDownloadListener listener);
}
