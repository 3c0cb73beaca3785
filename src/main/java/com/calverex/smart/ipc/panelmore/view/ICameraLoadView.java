package com.calverex.smart.ipc.panelmore.view;

/**
 * A camera settings screen that shows a loading state while its presenter waits for the camera.
 */
public interface ICameraLoadView {

    void showLoading();

    void hideLoading();
}
