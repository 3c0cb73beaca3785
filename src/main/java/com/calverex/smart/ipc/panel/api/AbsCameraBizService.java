package com.calverex.smart.ipc.panel.api;

import android.app.Activity;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;

/**
 * The camera bundle's factory service: the camera SDK's set-up and the P2P and cloud camera
 * objects the panels talk through.
 */
public abstract class AbsCameraBizService extends MicroService {

    public abstract void initIpcSdk();

    public abstract IThingSmartCameraP2P<Object> createCameraP2PInside(int sdkProvider, String devId, Activity activity);

    public abstract IThingCloudCamera createCloudCameraInside(String devId);

    public abstract void CameraP2PInsideDecrease(String devId);

    public abstract void setInterceptNativeLog(boolean isIntercept);

    public abstract boolean isIpcDevice(String devId);

    public abstract boolean hasIpcCapacity(String devId);
}
