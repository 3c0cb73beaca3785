package com.calverex.smart.transferpeertopeer.callback;

/**
 * Progress and end of a file sent to a device over P2P (P2PWorkManager).
 */
public interface P2PCallback {
    void onProgress(int progress);

    void onFinish();

    void cancel();

    void onError(Exception e, int code);
}
