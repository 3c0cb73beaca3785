package com.calverex.smart.ipc.camera.multi.camera.ui;

/**
 * A tile's loading and status layer.
 */
public interface IMultiCameraLoading {
    void showStatus(int status);

    void hideLoadingView();

    void setViewSize(int size);
}
