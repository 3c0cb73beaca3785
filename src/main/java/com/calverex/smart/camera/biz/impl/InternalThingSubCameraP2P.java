/*
 * Runs a sub-camera of an NVR over P2P with SDK provider 3, adding app-specific steps around the
 * parent's connect, snapshot and recording calls. When the camera UI service exists, the
 * constructor registers a listener that disconnects while a connection is still in progress once
 * the app leaves the foreground. Before each connect, a device that supports the wireless wake-up
 * DP is sent a wake signal, unless setIgnoreAwaking(true) was called earlier. Silent snapshots are
 * encrypted in place and evicted from the image cache, and finished MP4 recordings are registered
 * with the media album before the caller is told.
 */
package com.calverex.smart.camera.biz.impl;

import android.app.Activity;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.device.event.ForeGroundStatusModel;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.calverex.smart.camera.middleware.p2p.ThingSmartNvrSubCameraP2P;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.ImageEncryptionUtil;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.MediaScannerUtils;
import com.calverex.smart.ipc.panel.api.AbsCameraUiService;
import com.calverex.smart.ipc.panel.api.IPCEventCallback;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.lang.ref.WeakReference;

class InternalThingSubCameraP2P extends ThingSmartNvrSubCameraP2P {
    private static final String TAG = "InternalThingSubCameraP2P";
    /**
     * When true, connect skips the wake-up DP; it stays false until setIgnoreAwaking changes it
     * and keeps that value for later connects.
     */
    private boolean ignoreAwaking = false;
    private IPCEventCallback<Object> foregroundCallback;

    InternalThingSubCameraP2P(String devId, Activity act) {
        // Provider 3 is the same value that connect compares the device's provider against before
        // sending a wake-up.
        super(3, devId);

        AbsCameraUiService uiService = (AbsCameraUiService) MicroContext.findServiceByInterface(AbsCameraUiService.class
                .getName());
        // If the UI service is not found, no listener is registered, so moving to the background
        // never triggers the disconnect below.
        if (uiService != null) {
            // The callback is wrapped in a WeakReference, so this class keeps a strong reference
            // to it in foregroundCallback.
            foregroundCallback = new IPCEventCallback<Object>() {
                @Override
                public void onResult(Object eventModel) {
                    if (eventModel instanceof ForeGroundStatusModel) {
                        boolean isForeground = ((ForeGroundStatusModel) eventModel).isForeground();
                        if (!isForeground) {
                            // Only a switch to the background while a connection is still in
                            // progress acts; an open connection or a return to the foreground is
                            // left alone.
                            if (isConnecting()) {
                                // The qualified super call is needed to reach the parent's
                                // disconnect from inside the anonymous class; the null callback
                                // means no result is reported to anyone.
                                InternalThingSubCameraP2P.super.disconnect(null);
                            }
                        }
                    }
                }
            };
            uiService.addWeakCallback(new WeakReference<>(foregroundCallback));
        }
    }

    @Override
    public Object createCameraP2P(int sdkProvider, String devId) {
        L.i(TAG, "createCameraP2P, provider: " + sdkProvider + ", devId: " + devId);
        // The instance comes from the CameraP2pManager singleton, keyed by both provider and
        // device id.
        return CameraP2pManager.getInstance().get(sdkProvider, devId);
    }


    @Override
    public void connect(String devId, OperationDelegateCallBack callBack) {
        DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        // If the device is unknown or dpHelper is null, the wake-up step is skipped, but the
        // connect below still runs.
        if (deviceBean != null && dpHelper != null) {
            String WAKEUP_CODE = "wireless_awake";
            boolean support = dpHelper.querySupportByDPCode(WAKEUP_CODE);
            if (support) {
                int sdkProvider = CameraConstant.getSdkProvider(deviceBean);
                L.i(TAG, "IPC wireless_awake sdkProvider =" + sdkProvider);
                // Example: a provider-3 device that supports wireless_awake, with ignoreAwaking
                // false, gets true published to that DP. The publish passes a null callback and
                // connect does not wait for it.
                if (sdkProvider == 3 && !ignoreAwaking) {
                    dpHelper.publishDps(WAKEUP_CODE, true, null);
                }
            }
        }

        super.connect(devId, callBack);
    }

    @Override
    public void snapshotSilence(String absoluteFilePath, String fileName) {
        // A negative result means the snapshot failed, and the file is then neither encrypted nor
        // evicted.
        int ret = super.snapshotSilenceV2(absoluteFilePath, fileName);
        if (ret >= 0) {
            // The path is plain concatenation, so absoluteFilePath must end with a separator:
            // "/a/b/" + "x.jpg" gives "/a/b/x.jpg".
            String allPath = absoluteFilePath + fileName;
            ImageEncryptionUtil.encryptImage(AppUtils.getContext(), ImageEncryptionUtil.getK(devId), allPath);
            // Eviction stops the image cache from serving an earlier decoded image stored under
            // the same path.
            FrescoUtils.evictFromCache(allPath);
        }
    }

    @Override
    public void stopRecordLocalMp4(final OperationDelegateCallBack callBack) {
        // The wrapper passes on the path returned by notifyAlbum, not the raw path. When callBack
        // is null, the album is not notified either.
        super.stopRecordLocalMp4(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (callBack != null) {
                    String resultPath = new MediaScannerUtils(ThingSdk.getApplication()).notifyAlbum(data, "video/mp4");
                    callBack.onSuccess(sessionId, requestId, resultPath);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (callBack != null) callBack.onFailure(sessionId, requestId, errCode);
            }
        });
    }

    @Override
    public void disconnectDirect(OperationDelegateCallBack operationDelegateCallBack) {
        super.disconnect(operationDelegateCallBack);
    }

    @Override
    public void setIgnoreAwaking(boolean ignoreAwaking) {
        this.ignoreAwaking = ignoreAwaking;
    }
}
