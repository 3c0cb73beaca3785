package com.calverex.smart.camera;

/**
 * One result handed back by the camera bundle (e.g. whether the device list's covers arrived).
 */
public interface ICameraResultCallback<T> {
    void onCallback(T result);
}
