package com.calverex.smart.callback;

/**
 * Told how a scan sign-in (confirming a sign-in on another screen by its scanned code) ended.
 */
public interface ShowScanLoginCallback {
    void onResult(String code, String msg);
}
