/*
 * Bridges React Native panel calls to P2P camera objects so that one panel can drive several
 * cameras, each keyed by a device id. Every bridge method resolves a devId from the JS params,
 * falling back to the hosting activity's intent. It then reuses or lazily creates a holder
 * bundling that device's camera, MQTT manager, connection config, record config and listener.
 * Results go back through JS callbacks whose exceptions are swallowed, while event-bus
 * notifications, network changes and activity results are emitted to JS as device events. Host
 * lifecycle drives teardown: a pause on a finishing activity stops and disconnects every held
 * camera, and destroy releases everything and empties the holder map.
 */
package com.calverex.smart.ipc.camera.rnpanel.multicamera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionListener;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.base.event.NetWorkStatusEvent;
import com.calverex.smart.android.base.event.NetWorkStatusEventModel;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.bean.IPCRecordConfig;
import com.calverex.smart.android.camera.sdk.bean.IPCSnapshotConfig;
import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.android.device.event.ForeGroundStatusModel;
import com.calverex.smart.android.device.utils.ThingActivityLifecycleCallback;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.camera.base.model.ThingCameraObjectManager;
import com.calverex.smart.camera.base.utils.CameraMultiLifeCycleUtils;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.camera.utils.AudioUtils;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.MediaScannerUtils;
import com.calverex.smart.camera.utils.PermissionUtils;
import com.calverex.smart.camera.utils.SharedPreferencesUtil;
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel;
import com.calverex.smart.ipc.camera.rnpanel.api.IMultiCameraManager;
import com.calverex.smart.ipc.camera.rnpanel.base.BaseTRCTManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.AbsCameraFloatWindowService;
import com.calverex.smart.panel.base.activity.ThingRCTSmartPanelActivity;
import com.calverex.smart.panel.reactnative.utils.TRCTCommonUtil;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Besides the module interface, it receives permission results and network-status events. Its own
 * hashCode is written as the camera tag in startPreview and compared in stopPreview, so a preview
 * can only be stopped by the manager instance that tagged it, or when the tag has been cleared.
 */
public class MultiCameraTRCTManager extends BaseTRCTManager implements IMultiCameraManager, PermissionListener, NetWorkStatusEvent {
    private static final String TAG = "RNMultiCameraImpl";
    private static final String EXTRA_DEVID = "devId";
    /**
     * Request code matched in mActivityEventListener; only results carrying it are turned into the
     * backFromActivityBrowser event.
     */
    private static final int REQUEST_ACTIVITY_BROWSER = 0x44D;
    /**
     * Filled on demand by getCameraFloatWindowService; while the service lookup finds nothing it
     * stays null and the lookup is repeated on every use.
     */
    private AbsCameraFloatWindowService mCameraFloatWindowService;

    /**
     * One-shot reply slot for a Wi-Fi signal query: parseWifiSignal answers it once and then
     * clears it, so each stored callback is invoked at most once.
     */
    private Callback mWifiCallback;
    /**
     * Default definition for startPreview when the params carry none; overwritten by
     * getVideoClarity whenever the device reports a parseable integer, for example data "2" makes
     * the next default preview use 2.
     */
    private int mVideoClarity = 4;

    /**
     * One holder per devId, created only through ensureCameraInfoReady and emptied in
     * onHostDestroy, after which later calls build fresh holders.
     */
    private volatile Map<String, RnCameraInfoHolder> infoHolderMap = new HashMap<>();

    /**
     * Set on the first onHostResume; gates tag clearing on later resumes and makes onHostDestroy
     * unregister from the event bus only after a register has happened.
     */
    private boolean mIsInitial = false;

    public MultiCameraTRCTManager(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        // The listener field is already assigned here, because field initializers run after the
        // super constructor and before the rest of this constructor body.
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    @Override
    public void onHostResume() {
        L.i(TAG, "rn onHostResume");
        Activity activity = getCurrentActivity();
        if (activity == null) return;
        // Skipped on the first resume, since nothing has been tagged by this panel yet; on later
        // resumes every held camera is processed.
        if (mIsInitial && !infoHolderMap.isEmpty()) {
            //重新回到面板时清除各摄像头的标记
            Set<Map.Entry<String, RnCameraInfoHolder>> entries = infoHolderMap.entrySet();
            for (Map.Entry<String, RnCameraInfoHolder> entry : entries) {
                RnCameraInfoHolder value = entry.getValue();
                // A null tag is not an Integer, so the ownership check in stopPreview passes
                // afterwards regardless of which instance started the preview.
                value.getCamera().setCameraTag(null);
            }
        }
        // Runs on each resume with a current activity; this registration is what delivers
        // onEventMainThread and onEvent calls.
        ThingSmartSdk.getEventBus().register(this);
        mIsInitial = true;
    }

    @Override
    public void onHostPause() {
        L.i(TAG, "rn onHostPause");
        // Releases audio focus on every pause, pairing with the pauseMusic call in startPreview
        // through the same listener object.
        AudioUtils.dispose(MicroContext.getApplication(), afChangeListener);
        // Only a finishing activity tears channels down; an ordinary pause leaves previews and
        // connections as they are.
        if (getCurrentActivity() != null && getCurrentActivity().isFinishing()) {
            L.i(TAG, "rn isFinishing");
            if (!infoHolderMap.isEmpty()) {
                Set<Map.Entry<String, RnCameraInfoHolder>> entries = infoHolderMap.entrySet();
                for (Map.Entry<String, RnCameraInfoHolder> entry : entries) {
                    String devId = entry.getKey();
                    //退出RN界面，关闭RN所持有的所有通道，无论是否在预览
                    L.i(TAG, "invoke disconnect; " + devId);
                    // The key already exists in the map, so this returns the existing camera
                    // rather than creating a holder.
                    IThingSmartCameraP2P camera = getCamera(devId);
                    camera.stopPreview(null);
                    // Goes through the private disconnect, so a device playing in the float window
                    // keeps its connection even when the panel finishes.
                    disconnect(devId);
                }
            }
        }
    }

    @Override
    public void onHostDestroy() {
        L.i(TAG, "rn onHostDestroy");
        // Avoids unregistering a subscriber that was never registered when no resume with an
        // activity happened.
        if (mIsInitial) {
            ThingSmartSdk.getEventBus().unregister(this);
        }
        if (!infoHolderMap.isEmpty()) {
            Set<Map.Entry<String, RnCameraInfoHolder>> entries = infoHolderMap.entrySet();
            for (Map.Entry<String, RnCameraInfoHolder> entry : entries) {
                RnCameraInfoHolder holder = entry.getValue();
                IThingSmartCameraP2P camera = holder.getCamera();
                //关闭RN所持有的所有通道，无论是否在预览
                camera.destroyCameraBusiness();
                String devId = entry.getKey();
                L.i(TAG, "rn destroyP2P: " + devId);
                RNConnectConfig config = holder.getConfig();
                IThingMqttCameraDeviceManager mqttCamera = holder.getMqttCamera();
                mqttCamera.unRegistorThingDeviceListener();
                mqttCamera.onDestroy();
                // Flags are reset before the holder is dropped so the global play status and any
                // shared reference to this config read as idle.
                config.setRequesting(false);
                config.setPlaying(false);
                config.setPlaybacking(false);
                ThingCameraObjectManager.getInstance().updatePlayStatus(devId, false);
                // Removes the camera that connect put into the global object manager for this
                // devId.
                ThingCameraObjectManager.getInstance().remove(devId);
            }
            // Emptying the map means any later call recreates holders, listeners and cameras from
            // scratch.
            infoHolderMap.clear();
        }

    }

    @Override
    public void connect(final ReadableMap jsonObject, final Callback success, final Callback error) {
        L.i(TAG, "rn connect");
        final String devId = getDevId(jsonObject);
        if (TextUtils.isEmpty(devId)) {
            checkNull(error);
            return;
        }
        final RNConnectConfig config = getConfig(devId);
        final RNP2PCameraListener p2PCameraListener = getP2PCameraListener(devId);
        final IThingSmartCameraP2P p2pCamera = getCamera(devId);
        // Reset for every connect attempt, before the top-activity check can reject it.
        config.setCloud(false);
        Activity topActivity = ActivityUtils.getTopActivity();
        //栈顶是处于前台的非RN面板页面时，不进行连接
        if (!(topActivity instanceof ThingRCTSmartPanelActivity) &&
                topActivity instanceof AppCompatActivity
                && ((AppCompatActivity) topActivity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            L.i(TAG, "RN connectIPC be rejected");
            return;
        }
        // Registration and listener attachment happen even when the connect itself is later
        // skipped for a missing DeviceBean or a pending request.
        if (p2pCamera != null) {
            ThingCameraObjectManager.getInstance().put(devId, p2pCamera);
            p2pCamera.registerP2PCameraListener(p2PCameraListener);
        }
        final DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);

        if (deviceBean != null) {
            // The requesting flag keeps overlapping connects for the same device from racing; a
            // second call made while one is pending returns with no callback.
            if (!config.isRequesting()) {
                if (p2pCamera != null) {
                    config.setRequesting(true);
                    p2pCamera.connect(devId, new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            L.d(TAG, "rn connect callback onSuccess");
                            config.setRequesting(false);
                            invokeCallbackSafe(success, TRCTCommonUtil.toResult("THING_SUCCESS"));
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            L.d(TAG, "rn connect callback onFailure");
                            config.setRequesting(false);
                            sendErrorCodeEvent(errCode);
                            invokeCallbackSafe(error, errCode);
                        }
                    });
                }
            }
        }
    }

    /**
     * Intentionally empty; it exists so the same object can be handed to pauseMusic and dispose,
     * letting the focus request and release match.
     */
    private AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };


    @Override
    public void disconnect(ReadableMap jsonObject) {
        String devId = getDevId(jsonObject);
        L.i(TAG, "rn disconnect");
        disconnect(devId);

    }

    /**
     * Used by JS, by onHostPause on a finishing activity, and by the IPC_AP_WIFI_CONNECTED event.
     * When the device plays in the float window it returns before touching any state. Inside the
     * multi-camera panel the P2P channel stays open and the listener stays attached. In every
     * other case the channel is closed, and the state flags and global play status are reset.
     */
    private void disconnect(String devId) {
        if (getCameraFloatWindowService() != null
                && getCameraFloatWindowService().isPlayInFloatWindow(devId)) {//如果当前是正在画中画播放，则不消失连接
            L.i(TAG, "rn disconnect fail, float window is showing");
            return;
        }
        L.i(TAG, "disconnect");
        IThingSmartCameraP2P mP2PCamera = getCamera(devId);
        if (mP2PCamera != null) {
            if (!CameraMultiLifeCycleUtils.getInstance().isInMultiCameraPanel()) {
                RNP2PCameraListener p2PCameraListener = getP2PCameraListener(devId);
                mP2PCamera.removeOnP2PCameraListener(p2PCameraListener);
                mP2PCamera.disconnect(null);
            }
        }
        RNConnectConfig config = getConfig(devId);
        config.setRequesting(false);
        config.setPlaying(false);
        config.setPlaybacking(false);
        ThingCameraObjectManager.getInstance().updatePlayStatus(devId, false);
    }

    /**
     * 懒加载画中画服务
     */
    private AbsCameraFloatWindowService getCameraFloatWindowService() {
        // Only a successful lookup is cached; a null result leaves the field null so a later call
        // can still find the service.
        if (mCameraFloatWindowService == null) {
            mCameraFloatWindowService = (AbsCameraFloatWindowService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraFloatWindowService.class.getName());
        }
        return mCameraFloatWindowService;
    }

    @Override
    public void startPreview(ReadableMap jsonObject, final Callback success, final Callback error) {
        L.i(TAG, "rn startPreview");
        final String devId = getDevId(jsonObject);
        final IThingSmartCameraP2P mP2PCamera = getCamera(devId);
        if (mP2PCamera == null) {
            checkNull(error);
            return;
        }
        final RNConnectConfig config = getConfig(devId);
        int definition = mVideoClarity;
        try {
            if (jsonObject != null) {
                definition = jsonObject.getInt("definition");
            }
        } catch (Exception e) {
            L.e(TAG, "error: " + e.toString());
        }
        AudioUtils.pauseMusic(MicroContext.getApplication(), afChangeListener);
        L.i(TAG, "rn startPreviewWithDefinition " + definition);
        // Marks this manager instance as the owner of the preview; stopPreview compares the tag
        // against hashCode.
        mP2PCamera.setCameraTag(hashCode());
        mP2PCamera.startPreview(definition, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (success != null) {
                    config.setPlaying(true);
                    ThingCameraObjectManager.getInstance().updatePlayStatus(devId, true);
                    invokeCallbackSafe(success, TRCTCommonUtil.toResult("THING_SUCCESS"));
                    IThingSmartCameraP2P p = mP2PCamera;
                    if (p != null) {
                        try {
                            p.connectPlayback();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (error != null) {
                    config.setPlaying(false);
                    ThingCameraObjectManager.getInstance().updatePlayStatus(devId, false);
                    sendErrorCodeEvent(errCode);
                    invokeCallbackSafe(error, TRCTCommonUtil.toResult(resultFail));
                }
            }
        });
    }

    @Override
    public void stopPreview(ReadableMap jsonObject, final Callback success, final Callback error) {
        String devId = getDevId(jsonObject);
        if (getCameraFloatWindowService() != null
                && getCameraFloatWindowService().isPlayInFloatWindow(devId)) {
            L.i(TAG, "rn stopPreview fail, float window is showing");
            return;
        }
        IThingSmartCameraP2P mP2PCamera = getCamera(devId);
        L.i(TAG, "rn stopPreview，" + mP2PCamera.getCameraTag() + ", hashcode: " + hashCode());
        if (mP2PCamera == null || (mP2PCamera.getCameraTag() instanceof Integer && ((int) mP2PCamera.getCameraTag()) != hashCode())) {
            L.i(TAG, "rn stopPreview fail");
            checkNull(error);
            return;
        }
        if (CameraMultiLifeCycleUtils.getInstance().isInMultiCameraPanel()) {
            L.i(TAG, "rn stopPreview fail, current panel is multi");
            return;
        }
        final RNConnectConfig config = getConfig(devId);
        mP2PCamera.stopPreview(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (success != null) {
                    config.setPlaying(false);
                    ThingCameraObjectManager.getInstance().updatePlayStatus(devId, false);
                    invokeCallbackSafe(success, TRCTCommonUtil.toResult("THING_SUCCESS"));
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                invokeCallbackSafe(error, TRCTCommonUtil.toResult(resultFail));
            }
        });
    }

    @Nullable
    private String getDevId(ReadableMap jsonObject) {
        String devId = null;
        try {
            if (jsonObject != null)
                devId = jsonObject.getString(EXTRA_DEVID);
        } catch (Exception e) {
            L.e(TAG, "error: " + e.toString());
        }
        if (TextUtils.isEmpty(devId)) {
            L.e(TAG, "get devId from map error");
            if (getCurrentActivity() != null) {
                devId = getCurrentActivity().getIntent().getStringExtra(EXTRA_DEVID);
            }
        }
        if (TextUtils.isEmpty(devId)) {
            L.e(TAG, "get devId from intent error");
        }
        return devId;
    }

    /**
     * Reports a generic -1 to the given callback; used for missing devIds, cameras or required
     * activity, and any exception raised by invoke is swallowed.
     */
    private void checkNull(Callback callback) {
        if (callback != null) {
            try {
                callback.invoke(-1);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Status 1 forwards the event object as a string level, and status 2 answers 0. Any other
     * status leaves the stored callback waiting for a later event.
     */
    private void parseWifiSignal(CameraNotifyModel event) {
        switch (event.getStatus()) {
            case 1:
                final String level = String.valueOf(event.getObj());
                if (mWifiCallback != null) {
                    try {
                        mWifiCallback.invoke(level);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // Cleared after delivery so a later signal event cannot invoke the same
                    // callback again.
                    mWifiCallback = null;
                }
                break;

            case 2:
                if (mWifiCallback != null) {
                    try {
                        mWifiCallback.invoke(0);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    mWifiCallback = null;
                }
                break;
        }
    }

    @Override
    public void isConnected(ReadableMap jsonObject, Callback success) {
        L.i(TAG, "rn isConnected");
        if (success != null) {
            String devId = getDevId(jsonObject);
            IThingSmartCameraP2P mP2PCamera = getCamera(devId);
            invokeCallbackSafe(success, mP2PCamera != null && mP2PCamera.isConnecting());
        }
    }

    @Override
    public void enableMute(ReadableMap jsonObject, final Callback success, final Callback error) {
        boolean mute;
        String devId = getDevId(jsonObject);
        try {
            if (jsonObject != null) {
                mute = jsonObject.getBoolean("mute");
                final IThingSmartCameraP2P mP2PCamera = getCamera(devId);
                RNConnectConfig config = getConfig(devId);
                if (mP2PCamera != null) {
                    if (config.isPlaying()) {
                        mP2PCamera.setMute(ICameraP2P.PLAYMODE.LIVE, transformMute(mute), new OperationDelegateCallBack() {
                            @Override
                            public void onSuccess(int sessionId, int requestId, String data) {
                                invokeCallbackSafe(success, TRCTCommonUtil.toResult("THING_SUCCESS"));
                            }

                            @Override
                            public void onFailure(int sessionId, int requestId, int errCode) {
                                invokeCallbackSafe(error, TRCTCommonUtil.toResult(resultFail));
                            }
                        });
                    } else if (config.isPlaybacking()) {
                        mP2PCamera.setMute(ICameraP2P.PLAYMODE.PLAYBACK, transformMute(mute), new OperationDelegateCallBack() {
                            @Override
                            public void onSuccess(int sessionId, int requestId, String data) {
                                invokeCallbackSafe(success, TRCTCommonUtil.toResult("THING_SUCCESS"));
                            }

                            @Override
                            public void onFailure(int sessionId, int requestId, int errCode) {
                                invokeCallbackSafe(error, TRCTCommonUtil.toResult(resultFail));
                            }
                        });
                    }
                } else {
                    checkNull(error);
                }
            }
        } catch (Exception e) {
            L.e(TAG, "error: " + e.toString());
        }
    }

    /**
     * Converts to the int form the SDK takes; isMuting reads it back by comparing the mode with 1.
     */
    private int transformMute(boolean mute) {
        return mute ? 1 : 0;
    }

    @Override
    public void isMuting(ReadableMap jsonObject, Callback success) {
        String devId = getDevId(jsonObject);
        IThingSmartCameraP2P mP2PCamera = getCamera(devId);
        RNConnectConfig config = getConfig(devId);
        boolean isMute = false;
        if (mP2PCamera != null) {
            if (config.isPlaying()) {
                int mode = mP2PCamera.getMute(ICameraP2P.PLAYMODE.LIVE);
                isMute = mode == 1;
            } else if (config.isPlaybacking()) {
                int mode = mP2PCamera.getMute(ICameraP2P.PLAYMODE.PLAYBACK);
                isMute = mode == 1;

            }
        }
        invokeCallbackSafe(success, isMute);
    }


    @Override
    public void getVideoClarity(ReadableMap jsonObject, final Callback success, final Callback error) {
        String devId = getDevId(jsonObject);
        IThingSmartCameraP2P mP2PCamera = getCamera(devId);
        if (mP2PCamera == null) {
            checkNull(error);
            return;
        }
        mP2PCamera.getVideoClarity(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                try {
                    mVideoClarity = Integer.parseInt(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    L.e(TAG, "getVideoClarity parse failed");
                }
                invokeCallbackSafe(success, data);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                invokeCallbackSafe(error, TRCTCommonUtil.toResult(resultFail));
            }
        });
    }

    /**
     * 对讲
     */
    @Override
    public void startTalk(ReadableMap jsonObject, final Callback success, final Callback error) {
        String devId = getDevId(jsonObject);
        IThingSmartCameraP2P mP2PCamera = getCamera(devId);
        // Request code 11 ties the outcome to onRequestPermissionsResult, which shows the
        // recording toast on denial. Talk is not started after a later grant, so JS must call
        // startTalk again.
        boolean hasPermission = PermissionUtils.requestPermission(getCurrentActivity(), Manifest.permission.RECORD_AUDIO, 11);
        if (hasPermission) {
            if (mP2PCamera != null) {
                mP2PCamera.startAudioTalk(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        invokeCallbackSafe(success, TRCTCommonUtil.toResult("THING_SUCCESS"));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        // Unlike most failures here, the raw SDK error code is returned instead of
                        // the localized failure text.
                        invokeCallbackSafe(error, errCode);
                    }
                });
            } else {
                checkNull(error);
            }
        } else {
            if (error != null) {
                try {
                    error.invoke(TRCTCommonUtil.toResult("Permission"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            CameraToastUtil.showToast(MicroContext.getApplication(), R.string.pps_not_recording);
        }

    }

    /**
     * 结束对讲
     */
    @Override
    public void stopTalk(ReadableMap jsonObject, final Callback success, final Callback error) {
        // Failure returns the raw error code and a missing camera reports -1.
        String devId = getDevId(jsonObject);
        IThingSmartCameraP2P mP2PCamera = getCamera(devId);
        if (mP2PCamera != null) {
            mP2PCamera.stopAudioTalk(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    invokeCallbackSafe(success, TRCTCommonUtil.toResult("THING_SUCCESS"));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    invokeCallbackSafe(error, errCode);
                }
            });
        } else {
            checkNull(error);
        }
    }

    @Override
    public void isTalkBacking(ReadableMap jsonObject, Callback success) {
        // Answers false when no camera exists for the devId.
        String devId = getDevId(jsonObject);
        IThingSmartCameraP2P mP2PCamera = getCamera(devId);
        invokeCallbackSafe(success, (mP2PCamera != null && mP2PCamera.isTalking()));
    }

    /**
     * 录像
     */
    @Override
    public void startRecord(ReadableMap jsonObject, final Callback success, final Callback error) {
        String devId = getDevId(jsonObject);
        IThingSmartCameraP2P mP2PCamera = getCamera(devId);
        RNConnectConfig config = getConfig(devId);
        int rotateMode = 0;
        boolean saveToAppAlbum = false;
        try {
            if (jsonObject != null) {
                rotateMode = jsonObject.getInt("rotateMode");
                saveToAppAlbum = jsonObject.getBoolean("saveToAlbum");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        L.i(TAG, "startRecord rotateMode=" + rotateMode + " saveToAlbum=" + saveToAppAlbum);
        IPCRecordConfig recordConfig = getRecordConfig(devId);
        // Inverted on purpose to match the param's meaning: saveToAlbum true (app album) gives
        // false here, and false gives true.
        recordConfig.setSaveToAlbum(!saveToAppAlbum);
        // Request code 10 makes onRequestPermissionsResult show the storage toast on denial, in
        // addition to the toast shown below.
        boolean hasPermission = PermissionUtils.requestPermission(getCurrentActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 10);
        if (hasPermission) {
            if (mP2PCamera != null) {
                if (config.isPlaying()) {
                    mP2PCamera.setRecordMute(ICameraP2P.PLAYMODE.LIVE);
                } else if (config.isPlaybacking()) {
                    mP2PCamera.setRecordMute(ICameraP2P.PLAYMODE.PLAYBACK);
                }
                // When whetherToSaveInDCIM is true both branches use recordPathSupportQ. Otherwise
                // app-album requests use recordSnapshotPath and the rest use getDCIMCameraPath;
                // for example, saveToAlbum false with whetherToSaveInDCIM false picks
                // getDCIMCameraPath.
                String path = "";
                if (saveToAppAlbum) {
                    if (MediaScannerUtils.whetherToSaveInDCIM()) {
                        path = IPCCameraUtils.recordPathSupportQ(devId);
                    } else {
                        path = IPCCameraUtils.recordSnapshotPath(devId);
                    }
                } else {
                    if (MediaScannerUtils.whetherToSaveInDCIM()) {
                        path = IPCCameraUtils.recordPathSupportQ(devId);
                    } else {
                        path = IPCCameraUtils.getDCIMCameraPath(devId);
                    }
                }
                mP2PCamera.startRecordLocalMp4(path, getReactApplicationContext(), rotateMode, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        invokeCallbackSafe(success, data);
                    }
                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        invokeCallbackSafe(error, TRCTCommonUtil.toResult(resultFail));
                    }
                });
            }
        } else {
            if (error != null) {
                try {
                    error.invoke(TRCTCommonUtil.toResult("Permission"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            CameraToastUtil.showToast(MicroContext.getApplication(), R.string.pps_not_storage);
        }


    }

    /**
     * 结束录像
     */
    @Override
    public void stopRecord(ReadableMap jsonObject, final Callback success, final Callback error) {
        // Hands the SDK the same per-device IPCRecordConfig that startRecord configured, so the
        // album choice made when recording began applies when the file is finalized.
        String devId = getDevId(jsonObject);
        IPCRecordConfig recordConfig = getRecordConfig(devId);
        IThingSmartCameraP2P mP2PCamera = getCamera(devId);
        if (mP2PCamera != null) {
            mP2PCamera.stopRecordLocalMp4(recordConfig, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    invokeCallbackSafe(success, data);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    invokeCallbackSafe(error, TRCTCommonUtil.toResult(resultFail));
                }
            });
        } else {
            checkNull(error);
        }
    }

    @Override
    public void isRecording(ReadableMap jsonObject, Callback success) {
        String devId = getDevId(jsonObject);
        IThingSmartCameraP2P mP2PCamera = getCamera(devId);
        invokeCallbackSafe(success, (mP2PCamera != null && mP2PCamera.isRecording()));
    }

    /**
     * 拍照
     */
    @Override
    public void snapShoot(ReadableMap jsonObject, final Callback success, final Callback error) {
        String devId = getDevId(jsonObject);
        IThingSmartCameraP2P mP2PCamera = getCamera(devId);
        if (getCurrentActivity() != null && mP2PCamera != null) {
            int rotateMode = 0;
            boolean saveToAppAlbum = false;
            try {
                if (jsonObject != null) {
                    rotateMode = jsonObject.getInt("rotateMode");
                    saveToAppAlbum = jsonObject.getBoolean("saveToAlbum");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            L.i(TAG, "snapShoot rotateMode=" + rotateMode + " saveToAlbum=" + saveToAppAlbum);
            final RNConnectConfig config = getConfig(devId);
            boolean hasPermission = PermissionUtils.requestPermission(getCurrentActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 10);
            if (hasPermission) {
                ICameraP2P.PLAYMODE playmode = ICameraP2P.PLAYMODE.LIVE;
                String path = "";
                if (config.isPlaybacking()) {
                    playmode = ICameraP2P.PLAYMODE.PLAYBACK;
                }
                IPCSnapshotConfig snapshotConfig = new IPCSnapshotConfig();
                snapshotConfig.setRotateMode(rotateMode);
                snapshotConfig.setMode(playmode.getValue());
                if (saveToAppAlbum) {
                    if (MediaScannerUtils.whetherToSaveInDCIM()) {
                        path = IPCCameraUtils.recordPathSupportQ(devId);
                    } else {
                        path = IPCCameraUtils.recordSnapshotPath(devId);
                    }
                } else {
                    if (MediaScannerUtils.whetherToSaveInDCIM()) {
                        path = IPCCameraUtils.recordPathSupportQ(devId);
                    } else {
                        path = IPCCameraUtils.getDCIMCameraPath(devId);
                    }
                }
                snapshotConfig.setDictionary(path);
                // A separate copy is needed because the anonymous callback can only capture
                // effectively final locals, and saveToAppAlbum is reassigned inside the try block.
                boolean finalSaveToAppAlbum = saveToAppAlbum;
                mP2PCamera.snapshotWithConfig(getCurrentActivity(), snapshotConfig, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        String resultPath = data;
                        // Files not destined for the app album are handed to the media scanner,
                        // and the path it returns replaces the SDK path given to JS.
                        if (!finalSaveToAppAlbum) {
                            resultPath = new MediaScannerUtils(getCurrentActivity()).notifyAlbum(data, "image/jpeg");
                        }
                        invokeCallbackSafe(success, resultPath);
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        invokeCallbackSafe(error, TRCTCommonUtil.toResult(resultFail));
                    }
                });
            }
        } else {
            checkNull(error);
        }
    }

    @Override
    public void wakeUpDoorBell(ReadableMap jsonObject) {
        String devId = getDevId(jsonObject);
        final IThingMqttCameraDeviceManager mqtt = getMqtt(devId);
        mqtt.enableWirelessWake();
    }

    @Override
    public void getVideoBitRateKBPS(ReadableMap jsonObject, Callback success) {
        String devId = getDevId(jsonObject);
        final IThingSmartCameraP2P mP2PCamera = getCamera(devId);
        if (mP2PCamera == null) {
            checkNull(success);
            return;
        }
        invokeCallbackSafe(success, mP2PCamera.getVideoBitRateKbps());
    }

    /**
     * 切换多通道
     */
    @Override
    public void switchChannel(ReadableMap jsonObject, final Callback success, final Callback error) {
        String devId = getDevId(jsonObject);
        final IThingSmartCameraP2P mP2PCamera = getCamera(devId);
        int channel = 0;
        try {
            if (jsonObject != null) {
                channel = jsonObject.getInt("channel");
            }
        } catch (Exception e) {
            L.e(TAG, "error: " + e.toString());
        }
        if (mP2PCamera != null) {
            L.i(TAG, "switchChannelWithChannel " + channel);
            final int finalChannel = channel;
            mP2PCamera.switchChannel(channel, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    invokeCallbackSafe(success, finalChannel);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    invokeCallbackSafe(error, TRCTCommonUtil.toResult(resultFail));
                }
            });
        } else {
            checkNull(error);
        }
    }

    @Override
    public void openFloatWindow(ReadableMap jsonObject) {
        final String devId = getDevId(jsonObject);
        if (getCameraFloatWindowService() != null) {
            getCameraFloatWindowService().openFloatWindow(getCurrentActivity(), devId, result -> {
                if (result) {
                    ActivityUtils.finishCamera();
                }
            });

        }
    }

    @Override
    public void isMobileDataNetworkType(Callback callback) {
        invokeCallbackSafe(callback, NetworkUtil.isMobile(MicroContext.getApplication()));
    }

    @Override
    public void obtainCameraConfig(ReadableMap jsonObject, Callback success, Callback error) {
        L.d(TAG, "obtainCameraConfig, params: " + jsonObject.toString());
        String devId = getDevId(jsonObject);
        String[] split;
        String query = "";
        try {
            query = jsonObject.getString("query");
        } catch (Exception e) {
            L.e(TAG, "error: " + e.toString());
        }
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(devId)) {
            checkNull(error);
            return;
        }
        split = query.split(",");
        WritableMap resultMap = Arguments.createMap();
        WritableMap writableMap;
        for (String item : split) {
            // Parses the device config JSON stored in preferences. The password, p2pConfig and
            // p2pId keys are kept but set to null before merging. If parsing fails the empty map
            // created first is merged, adding nothing.
            if ("obtainCameraConfigInfo".equals(item)) {
                String configInFoByDevice = SharedPreferencesUtil.getConfigInFoByDevice(devId);
                L.i(TAG, "obtainCameraConfigInfo is null " + TextUtils.isEmpty(configInFoByDevice));
                writableMap = Arguments.createMap();
                try {
                    JSONObject objects = JSON.parseObject(configInFoByDevice);
                    writableMap = TRCTCommonUtil.parseToWritableMap(objects);
                    if (writableMap.hasKey("password")) {
                        writableMap.putNull("password");
                    }
                    if (writableMap.hasKey("p2pConfig")) {
                        writableMap.putNull("p2pConfig");
                    }
                    if (writableMap.hasKey("p2pId")) {
                        writableMap.putNull("p2pId");
                    }
                } catch (Exception e) {
                }
                resultMap.merge(writableMap);
            } else if ("isSupportedTalk".equals(item)) {
                Boolean isSupport = isSupportedTalk(devId);
                // A null answer means the capability is unknown, and the key is then left out of
                // the result rather than sent as false.
                if (isSupport != null) {
                    resultMap.putBoolean("isSupportedTalk", isSupport.booleanValue());
                }
            } else if ("isSupportedSound".equals(item)) {
                Boolean isSupport = isSupportedSound(devId);
                if (isSupport != null) {
                    resultMap.putBoolean("isSupportedSound", isSupport.booleanValue());
                }
            } else if ("supportedAudioMode".equals(item)) {
                int isSupport = supportedAudioMode(devId);
                // Negative values, including the -1 default for a missing preference, are left out
                // of the result.
                if (isSupport >= 0)
                    resultMap.putInt("supportedAudioMode", isSupport);
            } else if ("isSupportedCloudStorage".equals(item)) {
                resultMap.putBoolean("isSupportedCloudStorage", isSupportedCloudStorage(devId));
            }
        }
        L.d(TAG, "obtainCameraConfig result: " + resultMap.toString());
        invokeCallbackSafe(success, resultMap);
    }

    @Override
    public void gotoCloudStoragePanel(ReadableMap params) {
        HashMap<String, Object> hashMap = params.toHashMap();
        changeMapKey(hashMap, "time", "extra_position", 0);
        String devId = getDevId(params);
        gotoPanel(hashMap, devId, "camera_cloud_panel");

    }

    @Override
    public void gotoPlaybackPanel(ReadableMap params) {
        HashMap<String, Object> hashMap = params.toHashMap();
        changeMapKey(hashMap, "time", "extra_playback_start_time", 0);
        changeMapKey(hashMap, "rotate", "rotateZ", 0);
        gotoPanel(hashMap, getDevId(params), "camera_playback_panel");
    }

    @Override
    public void gotoAppAlbumPanel(ReadableMap params) {
        String devId = getDevId(params);
        gotoPanel(params.toHashMap(), devId, "ipc_album_panel");

    }

    /**
     * 结果有三种 true， false, null
     */
    private Boolean isSupportedTalk(String devId) {
        SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(getCurrentActivity(), devId);
        int hardCount = preferencesUtil.getIntValue("hardwareCapability_count", -1);
        L.i(TAG, "isSupportedTalk  hardCount =" + hardCount);
        if (hardCount == 2) {
            return true;
        }
        boolean isSupport = false;
        if (hardCount == 1) {
            int hardwarCapability = preferencesUtil.getIntValue("hardwareCapability", -1);
            if (hardwarCapability == 2) {
                return true;
            }
            return isSupport;
        }
        return null;
    }

    /**
     * Same decision as isSupportedTalk, except that with a count of 1 the sound capability is
     * value 1 instead of 2.
     */
    private Boolean isSupportedSound(String devId) {
        SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(getCurrentActivity(), devId);
        int hardCount = preferencesUtil.getIntValue("hardwareCapability_count", -1);
        L.i(TAG, "isSupportedSound  hardCount =" + hardCount);
        if (hardCount == 2) {
            return true;
        }
        boolean isSupport = false;
        if (hardCount == 1) {
            int hardwarCapability = preferencesUtil.getIntValue("hardwareCapability", -1);
            if (hardwarCapability == 1) {
                return true;
            }
            return isSupport;
        }
        return null;
    }

    /**
     * Returns the stored callmode, or -1 when it is absent; obtainCameraConfig drops negatives.
     */
    private int supportedAudioMode(String devId) {
        SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(getCurrentActivity(), devId);
        return preferencesUtil.getIntValue("callmode", -1);
    }

    /**
     * Answers false when no MQTT manager exists, otherwise the manager's cloud storage support.
     */
    private boolean isSupportedCloudStorage(String devId) {
        IThingMqttCameraDeviceManager mqttCamera = getMqtt(devId);
        return mqttCamera != null && mqttCamera.isSupportCloudStorage();
    }

    /**
     * Delivered by the event bus after the registration in onHostResume. SESSION is forwarded as
     * sessionDidDisconnected with string errorCode and devId. IPC_AP_WIFI_CONNECTED runs the
     * private disconnect, which still respects the float window guard.
     */
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {

        L.d(TAG, cameraNotifyModel.toString());
        switch (cameraNotifyModel.getAction()) {
            case WIFI_SIGNAL:
                parseWifiSignal(cameraNotifyModel);
                break;
            case SESSION:
                WritableMap sessionMap = Arguments.createMap();
                sessionMap.putString("errorCode", cameraNotifyModel.getErrorCode());
                sessionMap.putString("devId", cameraNotifyModel.getDevId());
                sendEvent(getReactApplicationContext(), "sessionDidDisconnected", sessionMap);
                break;
            case IPC_AP_WIFI_CONNECTED:
                disconnect(cameraNotifyModel.getDevId());
                break;
            default:
                break;
        }
    }

    /**
     * Every foreground change is forwarded under the enterPhoneBackground event, carrying the
     * isForeground value as reported.
     */
    public void onEvent(ForeGroundStatusModel model) {
        L.d(TAG, "APP is foreground " + model.isForeground());
        WritableMap writableMap = Arguments.createMap();
        writableMap.putBoolean("isForeground", model.isForeground());
        sendEvent(getReactApplicationContext(), "enterPhoneBackground", writableMap);
    }

    @Override
    public void onEvent(NetWorkStatusEventModel eventModel) {
        if (eventModel.isAvailable() && !infoHolderMap.isEmpty()) {
            Set<Map.Entry<String, RnCameraInfoHolder>> entries = infoHolderMap.entrySet();
            for (Map.Entry<String, RnCameraInfoHolder> entry : entries) {
                RnCameraInfoHolder value = entry.getValue();
                IThingSmartCameraP2P camera = value.getCamera();
                RNConnectConfig config = value.getConfig();
                if (camera.isConnecting()) {
                    camera.disconnectDirect(null);
                    config.setRequesting(false);
                }
                camera.setCameraTag(null);
            }
        }
        boolean isForeground = ThingActivityLifecycleCallback.getInstance(ThingBaseSdk.getApplication()).isForeground();
        //当网络变化，且App在前台
        if (isForeground) {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putBoolean("isAvailable", eventModel.isAvailable());
            writableMap.putString("NetConnType", NetworkUtil.getNetConnType(getCurrentActivity()));
            sendEvent(getReactApplicationContext(), "networkStatusDidChanged", writableMap);
        }
    }

    /**
     * The event is dropped with a log when no React context exists; params may be null, as with
     * backFromActivityBrowser.
     */
    private void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        if (null == reactContext) {
            L.i(TAG, "reactContext==null");
        } else {
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }
    }

    /**
     * Only the first grant result is checked; an empty array, as when a request is cancelled,
     * counts as denied.
     */
    private boolean onRequestPermissionsResult(String[] grantedPermission, int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        return grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 10) {
            if (!onRequestPermissionsResult(permissions, grantResults)) {
                CameraToastUtil.showToast(getCurrentActivity(), R.string.pps_not_storage);
            }
        }
        if (requestCode == 11) {
            if (!onRequestPermissionsResult(permissions, grantResults)) {
                CameraToastUtil.showToast(getCurrentActivity(), R.string.pps_not_recording);
            }

        }
        return true;
    }

    /**
     * All five accessors go through ensureCameraInfoReady, so even a pure query such as isMuting
     * creates and binds a holder for an unseen devId.
     */
    private IThingSmartCameraP2P getCamera(String devId) {
        RnCameraInfoHolder holder = ensureCameraInfoReady(devId);
        return holder.getCamera();
    }

    private IThingMqttCameraDeviceManager getMqtt(String devId) {
        RnCameraInfoHolder holder = ensureCameraInfoReady(devId);
        return holder.getMqttCamera();
    }

    private RNConnectConfig getConfig(String devId) {
        RnCameraInfoHolder holder = ensureCameraInfoReady(devId);
        return holder.getConfig();
    }

    private IPCRecordConfig getRecordConfig(String devId) {
        RnCameraInfoHolder holder = ensureCameraInfoReady(devId);
        return holder.getRecordConfig();
    }

    private RNP2PCameraListener getP2PCameraListener(String devId) {
        RnCameraInfoHolder holder = ensureCameraInfoReady(devId);
        return holder.getRnp2PCameraListener();
    }

    /**
     * Double-checked creation: the unlocked read serves the common case, and the re-read under the
     * class-wide lock stops two threads from building two holders for one devId. Each new holder
     * is stored and then bound in RNCameraLinker under the same devId.
     */
    private RnCameraInfoHolder ensureCameraInfoReady(String devId) {
        RnCameraInfoHolder holder = infoHolderMap.get(devId);
        if (holder == null) {
            synchronized (MultiCameraTRCTManager.class) {
                holder = infoHolderMap.get(devId);
                if (holder == null) {
                    holder = new RnCameraInfoHolder(getReactApplicationContext(), devId);
                    infoHolderMap.put(devId, holder);
                    RNCameraLinker.getInstance().bindCamera(devId, holder);
                }
            }
        }
        return holder;
    }

    /**
     * Only Integer, Boolean, String and Double values are copied into the bundle, and any other
     * type or null is dropped. The 0 default from changeMapKey is an Integer and goes through
     * putInt, while a Double param goes through putDouble, so the same key can arrive with either
     * type.
     */
    private void gotoPanel(Map<String, Object> objectMap, String devId, String uri) {

        Bundle bundle = new Bundle();
        if (objectMap != null) {
            try {
                Set<String> strings = objectMap.keySet();
                for (String key : strings) {
                    Object obj = objectMap.get(key);
                    if (obj instanceof Integer) {
                        bundle.putInt(key, (int) obj);
                    } else if (obj instanceof Boolean) {
                        bundle.putBoolean(key, (boolean) obj);
                    } else if (obj instanceof String) {
                        bundle.putString(key, (String) obj);
                    } else if (obj instanceof Double) {
                        bundle.putDouble(key, (double) obj);
                    }
                }
            } catch (Exception ignored) {
                L.e(TAG, "gotoPanel params parse error");
            }
        }

        // A caller-supplied extra_camera_uuid wins; the resolved devId is used only when none is
        // given and it is non-empty.
        if (!bundle.containsKey("extra_camera_uuid") && !TextUtils.isEmpty(devId)) {
            bundle.putString("extra_camera_uuid", devId);
        }
        UrlBuilder builder = new UrlBuilder(getCurrentActivity(), uri).putExtras(bundle);

        UrlRouter.execute(builder);
    }

    /**
     * Copies rather than renames, so the old key is still present. A key present with a null value
     * copies null, and gotoPanel then drops it, whereas a missing key gets the default; for
     * example, no "rotate" yields rotateZ 0.
     */
    private void changeMapKey(Map<String, Object> oldMap, String target, String newKey, Object defaultValue) {
        if (oldMap.containsKey(target)) {
            Object obj = oldMap.get(target);
            oldMap.put(newKey, obj);
        } else {
            oldMap.put(newKey, defaultValue);
        }
    }

    /**
     * Only REQUEST_ACTIVITY_BROWSER is acted on, emitting backFromActivityBrowser with no payload;
     * every other result is ignored after the base handling.
     */
    private ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            super.onActivityResult(activity, requestCode, resultCode, data);
            switch (requestCode) {
                case REQUEST_ACTIVITY_BROWSER:
                    sendEvent(getReactApplicationContext(), "backFromActivityBrowser", null);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The varargs array becomes the callback arguments, a null callback is skipped and exceptions
     * from invoke are swallowed, so a failing callback never aborts the SDK callback thread.
     */
    private void invokeCallbackSafe(Callback callback, Object... args) {
        if (callback != null) {
            try {
                callback.invoke(args);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Emitted on connect and startPreview failures, carrying the SDK code as an int errorCode.
     */
    private void sendErrorCodeEvent(int errCode) {
        WritableMap sessionMap = Arguments.createMap();
        sessionMap.putInt("errorCode", errCode);
        sendEvent(getReactApplicationContext(), "cameraPreviewFailure", sessionMap);
        L.i(TAG, "sendErrorCodeEvent, " + "code=" + errCode);
    }

    /**
     * Resolved once when the instance is built; field initializers run after the super
     * constructor, so the React context is already available here.
     */
    private String resultFail = getReactApplicationContext().getString(R.string.fail);
}
