/*
 * P2P camera that sends a wake request before every connect for devices that support the
 * "wireless_awake" data point. Through a foreground callback registered with the camera UI
 * service, it disconnects when the app goes to the background, unless the device is playing in a
 * float window. Disconnects that are not forced are ignored while the UI service asks to keep the
 * connection alive. Silent snapshots are encrypted once written, and recorded MP4 files are
 * registered with the album. The underlying ICameraP2P objects come from the shared
 * CameraP2pManager cache.
 */
package com.calverex.smart.camera.biz.impl;

import android.app.Activity;

import com.calverex.smart.android.camera.api.IThingHomeCamera;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.device.event.ForeGroundStatusModel;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.calverex.smart.camera.middleware.p2p.ThingSmartCameraP2P;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.ImageEncryptionUtil;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.MediaScannerUtils;
import com.calverex.smart.camera.utils.chaos.CRC32;
import com.calverex.smart.camera.utils.chaos.IntToButeArray;
import com.calverex.smart.ipc.panel.api.AbsCameraFloatWindowService;
import com.calverex.smart.ipc.panel.api.AbsCameraUiService;
import com.calverex.smart.ipc.panel.api.IPCEventCallback;
import com.calverex.smart.p2p.ThingP2PSdk;
import com.calverex.smart.p2p.api.IThingP2P;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.lang.ref.WeakReference;

public class InternalThingSmartCameraP2P extends ThingSmartCameraP2P {

    private static final String TAG = "InternalThingSmartCameraP2P";

    /**
     * 设备唤醒 DP
     */
    private final static String WAKEUP_CODE = "wireless_awake";
    /**
     * When true, the provider-3 wake publish is skipped; the provider-2 wake path does not check
     * it.
     */
    private boolean ignoreAwaking = false;
    /**
     * Strong reference to the foreground callback, kept for the lifetime of this camera.
     */
    private IPCEventCallback<Object> foregroundCallback;
    public InternalThingSmartCameraP2P(int sdkProvider, String devId, Activity activity) {
        super(sdkProvider, devId);
        // The UI service is given only a weak reference, so the foregroundCallback field keeps the
        // callback reachable while this camera exists.
        AbsCameraUiService cameraUiService = (AbsCameraUiService)MicroContext.findServiceByInterface(AbsCameraUiService.class.getName());
        if(cameraUiService != null){
            cameraUiService.addWeakCallback(new WeakReference<>(foregroundCallback = new IPCEventCallback<Object>() {
                @Override
                public void onResult(Object eventModel) {
                    if(eventModel instanceof ForeGroundStatusModel){
                        boolean isForeground = ((ForeGroundStatusModel) eventModel).isForeground();
                        // Only a move to the background while connecting triggers anything;
                        // foreground events are ignored.
                        if(!isForeground){
                            if(isConnecting()){
                                AbsCameraFloatWindowService mCameraFloatWindowService = (AbsCameraFloatWindowService) MicroContext.findServiceByInterface(AbsCameraFloatWindowService.class.getName());
                                // A device shown in the float window keeps its connection.
                                if(mCameraFloatWindowService != null && mCameraFloatWindowService.isPlayInFloatWindow(devId)) {
                                    return;
                                }
                                //进到inactive状态的执行disconnect的逻辑
                                InternalThingSmartCameraP2P.super.disconnect(null);
                            }
                        }
                    }
                }
            }));
        }
    }
    @Override
    public Object createCameraP2P(int sdkProvider, String devId) {
        L.i(TAG, "createCameraP2P, provider: " + sdkProvider + ", devId: " + devId);
        // Shared cache keyed by provider and devId, so two cameras for the same pair receive the
        // same ICameraP2P while it stays reachable.
        ICameraP2P cameraP2P = CameraP2pManager.getInstance().get(sdkProvider, devId);
        L.i(TAG, "createCameraP2P, iCameraP2P: " + cameraP2P);
        return cameraP2P;
    }

    @Override
    public void connect(String devId, final OperationDelegateCallBack callBack) {
        // The wake request is sent before the parent's connection is started.
        wakeupDevice();
        super.connect(devId,callBack);
    }

    private void wakeupDevice() {
        DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        // Waking needs a known device, a DP helper, and support for the wireless_awake data point;
        // otherwise nothing is sent.
        if (deviceBean != null && getDpHelper()!= null) {
            boolean support = getDpHelper().querySupportByDPCode(WAKEUP_CODE);
            if(support) {
                int sdkProvider = CameraConstant.getSdkProvider(deviceBean);
                L.i(TAG, "IPC wireless_awake sdkProvider =" + sdkProvider);
                // Provider 3 publishes the wake data point as true; provider 2 publishes on topic
                // "m/w/<devId>" with the CRC32 of the local key as bytes; any other provider sends
                // nothing.
                if (sdkProvider == 3) {
                    if(!ignoreAwaking) {
                        getDpHelper().publishDps(WAKEUP_CODE, true, null);
                    }

                } else if (2 == sdkProvider) {
                    // Provider-2 wake is skipped when the device has no local key.
                    if(deviceBean.getLocalKey() != null) {
                        int crcsum = CRC32.getChecksum(deviceBean.getLocalKey().getBytes());
                        String topicId = "m/w/" + devId;
                        byte[] bytes = IntToButeArray.intToByteArray(crcsum);
                        IThingHomeCamera thingHomeCamera = ThingIPCSdk.getHomeProxy().getCameraInstance();
                        thingHomeCamera.publishWirelessWake(topicId, bytes);
                    }
                }
            }
        }
    }

    @Override
    public void connectWithDevId(String devId, OperationDelegateCallBack callBack) {
        wakeupDevice();
        super.connectWithDevId(devId,callBack);
    }

    @Override
    public void snapshotSilence(String absoluteFilePath, String fileName) {
        // A negative result from the V2 snapshot means failure, and no encryption or cache
        // eviction happens.
        int result = super.snapshotSilenceV2(absoluteFilePath, fileName);
        if(result >= 0){
            // The two parts are joined without a separator, so absoluteFilePath must end with one,
            // for example "/sdcard/snap/" + "a.jpg".
            String allPath = absoluteFilePath+fileName;
            String k = ImageEncryptionUtil.getK(devId);
            ImageEncryptionUtil.encryptImage(AppUtils.getContext(),k,allPath);
            // Clears the image cache entry for the path after the file is rewritten, so a cached
            // decode of the earlier file is not shown.
            FrescoUtils.evictFromCache(allPath);
        }
    }

    @Override
    public void stopRecordLocalMp4(final OperationDelegateCallBack callBack) {

        super.stopRecordLocalMp4(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // The recorded path is replaced by the one notifyAlbum returns, using the SDK
                // application context.
                String resultPath = new MediaScannerUtils(ThingSdk.getApplication()).notifyAlbum(data, "video/mp4");
                if (callBack != null) {
                    callBack.onSuccess(sessionId, requestId, resultPath);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (callBack != null) {
                    callBack.onFailure(sessionId, requestId, errCode);
                }
            }
        });
    }


    @Override
    public void disconnect(final OperationDelegateCallBack callBack) {

        AbsCameraUiService bizService = (AbsCameraUiService) MicroContext.findServiceByInterface(AbsCameraUiService.class.getName());
        if(bizService != null) {
            // When the keep-alive check holds, the method returns without calling the parent, and
            // the callback is never invoked.
            if(bizService.isNeedKeepConnectAlive(devId)) {
                L.i(TAG, "supportRealConnect, ignore disconnect");
                return;
            }
        }
        super.disconnect(callBack);
    }

    @Override
    public void disconnect(boolean force, OperationDelegateCallBack operationDelegateCallBack) {
        // A forced disconnect skips the keep-alive check.
        if(!force) {
            AbsCameraUiService bizService = (AbsCameraUiService) MicroContext.findServiceByInterface(AbsCameraUiService.class.getName());
            if (bizService != null) {
                if (bizService.isNeedKeepConnectAlive(devId)) {
                    L.i(TAG, "supportRealConnect, ignore disconnect");
                    return;
                }
            }
        }
        super.disconnect(force, operationDelegateCallBack);
    }

    @Override
    public void disconnect(boolean force, boolean closePreConnect, OperationDelegateCallBack operationDelegateCallBack) {
        // The pre-connection is closed with mode 0 before the regular disconnect, so it is closed
        // even when that disconnect is then ignored for keep-alive.
        if (closePreConnect) {
            IThingP2P thingP2P = ThingP2PSdk.getP2P();
            if (thingP2P != null) {
                int ret = thingP2P.closePreConnect(devId, 0);
                L.i(TAG, "closePreConnect, devId:" + devId + ",ret=" + ret);
            }
        }
        // Delegates to the two-argument overload, so the keep-alive rule still applies.
        disconnect(force, operationDelegateCallBack);
    }

    @Override
    public void clearReferenceCount() {
    }

    @Override
    public void setIgnoreAwaking(boolean ignoreAwaking){
        this.ignoreAwaking = ignoreAwaking;
    }
}
