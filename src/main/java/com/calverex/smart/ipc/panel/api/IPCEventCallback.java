package com.calverex.smart.ipc.panel.api;

/**
 * Hears an event of the camera bundle (such as the app going to the background).
 */
public interface IPCEventCallback<T> {
    void onResult(T eventModel);
}
