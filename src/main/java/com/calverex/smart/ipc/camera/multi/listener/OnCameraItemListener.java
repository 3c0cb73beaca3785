/*
 * Receives taps, double taps and long presses on multi-view camera tiles; isLayoutClickable lets
 * the host report whether tiles should take clicks at that moment.
 */
package com.calverex.smart.ipc.camera.multi.listener;

import com.calverex.smart.ipc.camera.multi.camera.bean.MultiCameraBean;
import com.calverex.smart.ipc.camera.multi.camera.ui.MultiCameraView;

/**
 * Touches on a camera tile of the multi-view pages.
 */
public interface OnCameraItemListener {
    boolean isLayoutClickable();

    void onItemClick(MultiCameraView cameraView);

    void onDoubleClick(MultiCameraView cameraView, int allPosition);

    void onLongItemClick(MultiCameraBean multiCamera);
}
