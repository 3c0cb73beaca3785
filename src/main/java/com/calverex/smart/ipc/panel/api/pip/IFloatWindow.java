package com.calverex.smart.ipc.panel.api.pip;

/**
 * Hears that the camera float window (picture in picture) of a device closed.
 */
public interface IFloatWindow {
    void onClosePiPListener(String devId);
}
