package com.calverex.smart.device.remove.api.callback;

/**
 * Shows and hides the page's loading while a device is removed.
 */
public interface RemoveLoadingStatusCallback {
    void showLoading();

    void hideLoading();
}
