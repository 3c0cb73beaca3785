package com.calverex.smart.bluet.api;

/**
 * Told of the app going to the foreground or background, panels opened and closed, the home
 * refreshed and Bluetooth switched on or off.
 */
public interface ThingCombineLifeCycleListener {
    void onAppVisibilityChanged(boolean isForeground);

    void onPanelIn(String devId);

    void onPanelOut(String devId);

    void onPanelPause(String devId);

    void onPanelResume(String devId);

    void onHomeRefresh();

    void onBluetoothChanged(boolean isBluetoothOpen);
}
