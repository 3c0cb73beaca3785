package com.calverex.smart.ipc.camera.multi.contract;

import android.content.Intent;

import com.calverex.smart.ipc.camera.multi.camera.bean.MultiCameraBean;

import java.util.List;

/**
 * The multi-view panel: the cameras to show and the one that has the focus.
 */
public interface IMultiView {
    Intent getIntent();

    void onDataInit(List<MultiCameraBean> data, MultiCameraBean focusCameraBean);

    void onDataChanged(List<MultiCameraBean> data);

    void screenViewConfigurationChanged(boolean isPortrait);
}
