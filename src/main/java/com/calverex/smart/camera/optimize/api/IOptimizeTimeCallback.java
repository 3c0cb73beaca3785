package com.calverex.smart.camera.optimize.api;

/**
 * The moments at which cameras are connected ahead or let go.
 */
public interface IOptimizeTimeCallback {
    void onOpenPanel(String devId);

    void onClosePanel(String devId, boolean ignoreDisconnect);

    void onBackground();

    void onForeground();

    void onHomeDevicesReady();

    void onLogout();

    void onDeviceRemoved(String devId);
}
