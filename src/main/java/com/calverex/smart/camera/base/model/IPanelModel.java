package com.calverex.smart.camera.base.model;

/**
 * What every camera screen model tells about its device and its link.
 */
public interface IPanelModel {
    String getDevId();

    String getUUID();

    String getDeviceName();

    String getProductId();

    boolean inOnline();

    boolean isShare();

    int getSdkProvider();

    /** Whether the P2P link to the camera is up. */
    boolean isConnect();

    /** Whether the camera's P2P object was made. */
    boolean isInitCamera();

    void onResume();

    void onPause();
}
