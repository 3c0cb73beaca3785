package com.calverex.smart.panel.ota.listener;

/**
 * Told once whether a device came online before its check timed out.
 */
public interface OnlineCheckCallback {
    void onResult(boolean isSuccess);
}
