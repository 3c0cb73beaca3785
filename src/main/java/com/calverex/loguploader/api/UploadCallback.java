package com.calverex.loguploader.api;

/**
 * How a log upload went.
 */
public interface UploadCallback {
    void onStart();

    void onSuccess();

    void onFailed(String errorCode, String errorMsg);
}
