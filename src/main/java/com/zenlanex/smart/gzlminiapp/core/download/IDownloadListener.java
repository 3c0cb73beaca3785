package com.zenlanex.smart.gzlminiapp.core.download;

/**
 * Hears how a download job ends: the saved file's path, or why it failed.
 */
public interface IDownloadListener {

    void onDownloadSuccess(String localPath);

    void onDownloadError(String errorMsg);
}
