/*
 * Builds one log adapter, one library-loader adapter and one stat-event adapter, and hands the
 * same instances to every camera media module: FFmpeg, audio engine, P2P, camera SDK, AV logger,
 * IPC base and the YUV monitor. It also picks the P2P camera implementation for a provider number
 * and creates cloud camera objects. It answers device questions from the cached device bean: the
 * product category, and one bit of the business attribute.
 */
package com.calverex.smart.camera.biz.impl;

import android.app.Activity;

import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.ICameraStatEvent;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.audioengine.ThingAudioEngineManager;
import com.calverex.smart.avlogger.ThingAvLoggerManager;
import com.calverex.smart.camera.ThingCameraSDKManager;
import com.calverex.smart.camera.base.ThingIPCBase;
import com.calverex.smart.camera.chaos.middleware.Constants;
import com.calverex.smart.camera.ffmpeg.FFmpegManager;
import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.panel.api.AbsCameraBizService;
import com.calverex.smart.p2p.toolkit.api.IBuilder;
import com.calverex.smart.sdk.bean.DeviceBean;

public class CameraBizServiceImpl extends AbsCameraBizService {

    @Override
    public void initIpcSdk() {
        L.i("CameraBizInsideSdkInitial", "init");
        // All later builders receive these three objects, so every module logs, loads native
        // libraries and reports stats through shared adapters.
        LibLoaderWrapper libLoaderWrapper = new LibLoaderWrapper();
        LogWrapper logWrapper = new LogWrapper();
        StatEventWrapper statEventWrapper = new StatEventWrapper();
        FFmpegManager.Builder()
                .setILog(logWrapper)
                .setILibLoader(libLoaderWrapper)
                .buildWithoutInit();
        ThingAudioEngineManager.Builder()
                .setILog(logWrapper)
                .setILibLoader(libLoaderWrapper)
                .buildWithoutInit();
        // The P2P builder may be absent; in that case the P2P module gets no adapters and the rest
        // of setup still runs.
        IBuilder p2PBuilderInstance = ThingIPCSdk.P2PBuilder();
        if (p2PBuilderInstance != null) {
            p2PBuilderInstance.setILog(logWrapper)
                    .setILibLoader(libLoaderWrapper)
                    .setThreadPool(Constants.sNetExecutors)
                    .setIStatEvent(statEventWrapper)
                    .buildWithoutInit();
        }
        ThingCameraSDKManager.Builder()
                .setILog(logWrapper)
                .setILibLoader(libLoaderWrapper)
                .setIStatEvent(statEventWrapper)
                .buildWithoutInit();


        IThingIPCCore camera = ThingIPCSdk.getCameraInstance();
        if (camera != null) {
            camera.getBuilderInstance().setStatEvent(statEventWrapper);
        }
        // Unlike the other modules, the AV logger is finished with build() rather than
        // buildWithoutInit().
        ThingAvLoggerManager.Builder()
                .setILibLoader(libLoaderWrapper)
                .setILog(logWrapper)
                .build();
        ThingIPCBase.getBuilderInstance().setLog(logWrapper);
        // The core instance is looked up again instead of reusing the earlier result, so a core
        // that was null at the first lookup still gets the stat event, the log adapter and logging
        // turned on.
        camera = ThingIPCSdk.getCameraInstance();
        if (camera != null) {
            camera.getBuilderInstance().setStatEvent(statEventWrapper).setLog(logWrapper);
            camera.setLogEnabled(true);
        }
        com.calverex.smart.ipc.yuv.monitor.utils.log.L.setLogger(logWrapper);
        // The AV logger's debug output is turned off after it is built, and only if an instance
        // exists.
        if (ThingAvLoggerManager.getInstance() != null) {
            ThingAvLoggerManager.getInstance().enableDebug(false);
        }
    }

    @Override
    public IThingSmartCameraP2P<Object> createCameraP2PInside(int sdkProvider, String devId, Activity activity) {
        // Providers 9 and 1 use the IPC core's own P2P object; if the core is null they break out
        // and get InternalThingSmartCameraP2P. For example, provider 9 with no core returns new
        // InternalThingSmartCameraP2P(9, devId, activity). Provider 3 gets the sub-camera type,
        // and every other value falls to the default.
        switch (sdkProvider) {
            case 9:
            case 1:
                IThingIPCCore api = ThingIPCSdk.getCameraInstance();
                if (api != null) {
                    return api.createCameraP2P(devId);
                }
                break;
            case 3:
                return new InternalThingSubCameraP2P(devId, activity);
            default:
                break;
        }
        return new InternalThingSmartCameraP2P(sdkProvider, devId, activity);
    }

    @Override
    public IThingCloudCamera createCloudCameraInside(String devId) {
        // devId is not used, and each call returns a new instance.
        return new InternalThingCloudCamera();
    }

    @Override
    public void CameraP2PInsideDecrease(String devId) {
    }

    @Override
    public void setInterceptNativeLog(boolean isIntercept) {
        IThingIPCCore camera = ThingIPCSdk.getCameraInstance();
        if (camera == null) {
            return;
        }
        // Intercepting native logs means disabling the stat event: isIntercept true calls
        // setEnabled(false). With no core instance the call does nothing.
        ICameraStatEvent statEvent = camera.getBuilderInstance().getStatEvent();
        statEvent.setEnabled(!isIntercept);
    }

    @Override
    public boolean isIpcDevice(String devId) {
        DeviceBean deviceBean = ThingOSDevice.getDeviceBean(devId);
        if (deviceBean != null) {
            // The device counts as IPC only when its product category is exactly "sp". An unknown
            // devId logs an error and returns false.
            return "sp".equals(deviceBean.getProductBean().getCategory());
        } else {
            L.e("CameraBizServiceImpl", "isIpcDevice device bean is null");
        }
        return false;
    }

    @Override
    public boolean hasIpcCapacity(String devId) {
        DeviceBean deviceBean = ThingOSDevice.getDeviceBean(devId);
        if (deviceBean != null) {
            // Tests bit 1 of the business attribute. Attribute 6 (binary 110) >> 1 = 3, and 3 & 1
            // = 1, so true; attribute 5 (101) >> 1 = 2, and 2 & 1 = 0, so false. An unknown device
            // returns false.
            return ((deviceBean.getProductBean().getBizAttribute() >> 1) & 0x1L) == 1;
        } else {
            L.e("CameraBizServiceImpl", "hasIpcCapacity device bean is null");
        }
        return false;
    }
}
