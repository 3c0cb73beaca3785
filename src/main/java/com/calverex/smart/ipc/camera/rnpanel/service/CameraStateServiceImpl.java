/*
 * Answers whether a device's camera is previewing by reading the status object kept in
 * ThingCameraObjectManager; a device with no status object counts as not previewing.
 */
package com.calverex.smart.ipc.camera.rnpanel.service;

import com.calverex.smart.camera.base.bean.CameraStatusBean;
import com.calverex.smart.camera.base.model.ThingCameraObjectManager;
import com.calverex.smart.ipc.panel.api.AbsCameraStateService;

public class CameraStateServiceImpl extends AbsCameraStateService {
    private static final String TAG = "CameraStateServiceImpl";

    @Override
    public boolean isCameraPreviewing(String devId) {
        CameraStatusBean cameraObject = ThingCameraObjectManager.getInstance().getCameraObject(devId);
        return cameraObject != null && cameraObject.isPlaying();
    }


}
