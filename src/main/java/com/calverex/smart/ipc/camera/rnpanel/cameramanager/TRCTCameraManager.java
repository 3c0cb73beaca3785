/*
 * React Native native module that drives a device camera panel. It covers P2P live preview and
 * playback, cloud-storage playback, MQTT device control such as PTZ, renaming and Wi-Fi signal,
 * and navigation to sibling screens. The three backends are created lazily by getP2PCamera,
 * getCloudCamera and getMqttManager. One shared p2PCameraListener turns frame info, session loss
 * and weak-network reports into JS events through sendEvent. The flags isPlaying, isPlaybacking,
 * isCloud and ignoreDisconnect decide mute mode, snapshot mode and whether disconnect really drops
 * the session. The lifecycle hooks register and release listeners, run one-time setup on the first
 * resume that has an activity, and tear every backend down in onHostDestroy.
 */
package com.calverex.smart.ipc.camera.rnpanel.cameramanager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionListener;
import com.calverex.basic.pad.ThingPadUtil;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.base.event.NetWorkStatusEvent;
import com.calverex.smart.android.base.event.NetWorkStatusEventModel;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.android.camera.sdk.bean.CameraStatus;
import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.android.device.event.ForeGroundStatusModel;
import com.calverex.smart.android.device.utils.ThingActivityLifecycleCallback;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.camera.base.bean.RecordInfoBean;
import com.calverex.smart.camera.base.business.HBusiness;
import com.calverex.smart.camera.base.model.ThingCameraObjectManager;
import com.calverex.smart.camera.base.utils.CameraMultiLifeCycleUtils;
import com.calverex.smart.camera.base.utils.CameraSettingThemeUtils;
import com.calverex.smart.camera.base.utils.PanelVersionUtil;
import com.calverex.smart.camera.base.utils.UrlRouterUtils;
import com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.chaos.middleware.StateServiceUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.mode.PTZDirection;
import com.calverex.smart.camera.ipccamerasdk.bean.MonthDays;
import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera;
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.optimize.ConnectOptimizer;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.uiview.utils.DensityUtil;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.camera.utils.AudioUtils;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.OrientationListener;
import com.calverex.smart.camera.utils.PermissionUtils;
import com.calverex.smart.camera.utils.SharedPreferencesUtil;
import com.calverex.smart.camera.utils.TimeZoneUtils;
import com.calverex.smart.camera.utils.event.CameraEventSender;
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel;
import com.calverex.smart.ipc.camera.rnpanel.RNThingCameraManager;
import com.calverex.smart.ipc.camera.rnpanel.api.ICameraManager;
import com.calverex.smart.ipc.camera.rnpanel.base.BaseTRCTManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.localphotovideo.utils.DeviceAlbumManager;
import com.calverex.smart.ipc.panel.api.AbsCameraBizService;
import com.calverex.smart.ipc.panel.api.AbsCameraEventReportService;
import com.calverex.smart.ipc.panel.api.AbsCameraFloatWindowService;
import com.calverex.smart.ipc.panel.api.AbsCameraUiService;
import com.calverex.smart.ipc.panel.api.base.utils.FoldableManager;
import com.calverex.smart.ipc.panel.api.base.utils.LargeScreenUtil;
import com.calverex.smart.ipc.panel.api.bean.TimeTrackEventIn;
import com.calverex.smart.ipc.panel.api.bean.TrackEventOut;
import com.calverex.smart.ipc.panelmore.business.PanelMoreBusiness;
import com.calverex.smart.panel.base.activity.ThingRCTSmartPanelActivity;
import com.calverex.smart.panel.base.event.PanelOrientationEventModel;
import com.calverex.smart.panel.reactnative.utils.TRCTCommonUtil;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class TRCTCameraManager extends BaseTRCTManager implements ICameraManager,
        PermissionListener, NetWorkStatusEvent {

    private static final String TAG = "TRCTCameraManager";
    /**
     * Intent and React-context extra key read by getDevId. The current activity's intent is
     * checked first, and the React context extras are the fallback.
     */
    public static final String EXTRA_DEVID = "devId";
    /**
     * Volatile because getMqttManager uses double-checked locking. It stays null until the first
     * getMqttManager call and goes back to null in onHostDestroy.
     */
    private volatile IThingMqttCameraDeviceManager mMqttCamera;
    /**
     * Volatile for the double-checked creation in getCloudCamera. onHostResume and onHostDestroy
     * read the field directly, so they do not create a cloud camera just to release it.
     */
    private volatile IThingCloudCamera mCloudCamera;
    /**
     * Volatile for the double-checked creation in getP2PCamera. The lifecycle hooks and the
     * session-loss handler read this field directly instead of calling the getter, so they do not
     * create a camera where none exists.
     */
    private volatile IThingSmartCameraP2P mP2PCamera;
    /**
     * Last local path computed for a snapshot or recording. The P2P and cloud snapshot and record
     * methods all overwrite it before starting their operation.
     */
    private String mPicturePath;
    /**
     * Clarity used by startPreview and refreshed from every device reply that reports clarity. It
     * starts at 4, which is the value enableHd sends for HD and the value isHDOn treats as HD on;
     * 2 is what enableHd sends for HD off.
     */
    private int mVideoClarity = 4;
    /**
     * Aspect ratio handed to the float window service when openFloatWindowWithCallback opens a
     * window.
     */
    private float aspectRatio;
    protected Map<String,List<String>> mBackDataMonthCache;
    /**
     * Day time-slice lists keyed by the P2P camera's getDayKey(). parsePlaybackData fills it, and
     * only for non-empty lists.
     */
    protected Map<String,List<TimePieceBean>> mBackDataDayCache;
    /**
     * Created lazily in initThingCamera for the theme fetch. onHostDestroy destroys it and sets it
     * to null, so a later init builds a fresh one.
     */
    private HBusiness mHBusiness;
    /**
     * Mirrors the latest ForeGroundStatusModel event. disconnect passes it to the P2P SDK so that
     * the SDK knows whether the app was backgrounded.
     */
    private boolean isInBackground;
    /**
     * Separator in the device UI id. gotoCameraPanelMore compares only the text before the first
     * separator with PANEL_432.
     */
    private static final String UIID_FLAG = "_";
    private static final String PANEL_432 = "0000000432";
    /**
     * Request code that onActivityResult matches before emitting backFromActivityBrowser to JS.
     */
    private static final int REQUEST_ACTIVITY_BROWSER = 1101;
    /**
     * Set once the first resume with an activity has registered on the event bus and run
     * initThingCamera. Later resumes skip that work, and onHostDestroy unregisters only when the
     * flag is set, so unregister is not called without a matching register.
     */
    private boolean mIsInitial = false;
    /**
     * Created on first use in requestApBusiness. onHostDestroy destroys it and sets it to null.
     */
    private PanelMoreBusiness apBusiness;

    /**
     * Rebuilt by initFoldManager on every resume that has an activity. Its layout listener is
     * added in onHostResume and removed in onHostPause.
     */
    private FoldableManager mFoldableManager;

    /**
     * Setup order matters. resultFail is resolved first because every failure callback sends it.
     * The activity listener is attached before JS can call anything, and the caches exist before
     * any playback query. The event report service may come back null, and every use checks for
     * that.
     */
    public TRCTCameraManager(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        L.i(TAG, "new instance");
        resultFail = reactApplicationContext.getString(R.string.fail);
        reactApplicationContext.addActivityEventListener(mActivityEventListener);
        mBackDataMonthCache = new HashMap<>();
        mBackDataDayCache = new HashMap<>();
        eventReportService = (AbsCameraEventReportService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsCameraEventReportService.class.getName());
    }

    //是否开启系统自动旋转
    private boolean isSystemAutoRotateEnabled() {
        // Reads the system accelerometer-rotation setting. A missing setting defaults to 0, so
        // only a stored 1 counts as enabled; the orientation listener needs this before it rotates
        // the panel.
        return Settings.System.getInt(MicroContext.getApplication().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    @Override
    public void connectIPC(Callback success, Callback failure) {
        // Clearing isCloud makes the next onHostResume re-register the listener on the P2P camera
        // rather than on the cloud camera.
        isCloud = false;
        Activity topActivity = ActivityUtils.getTopActivity();
        // Refuses to connect when the top activity is a resumed AppCompatActivity other than the
        // panel activity, meaning another native screen is in front. In that case the failure
        // callback gets -1 through checkNull.
        if (!(topActivity instanceof ThingRCTSmartPanelActivity)
                && topActivity instanceof AppCompatActivity
                && ((AppCompatActivity) topActivity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            L.i(TAG, "RN connectIPC be rejected");
            checkNull(failure);
            return;
        }
        // The camera is stored in the shared object manager and the listener is registered before
        // connecting, so frame and session callbacks have a receiver from the first packet.
        IThingSmartCameraP2P cameraIP2P = getP2PCamera();
        if (cameraIP2P != null) {
            ThingCameraObjectManager.getInstance().put(getDevId(), cameraIP2P);
            cameraIP2P.registerP2PCameraListener(p2PCameraListener);
        }
        String devId = getDevId();
        DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        // Both a device record and a camera are needed. Without either, the failure callback gets
        // a THING_FAILURE result and no connectionEnded event is sent.
        if (deviceBean != null && cameraIP2P != null) {
            cameraIP2P.connectWithDevId(devId, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    L.i(TAG, "rn connectIPC success");
                    if (success != null) {
                        try {
                            success.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
                        } catch (Exception ignored) {
                        }
                    }
                    // Sent after the success callback, with code 0 meaning connected. JS listeners
                    // can then tell a finished connect apart from the callback alone.
                    sendConnectionEndedEvent(0);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    L.i(TAG, "rn connectIPC failure,errCode:" + errCode);
                    if (failure != null) {
                        try {
                            // The cameraPreviewFailure event is sent only when JS supplied a
                            // failure callback, because it sits inside that null check. The
                            // connectionEnded event that follows is sent in either case.
                            sendErrorCodeEvent(errCode);
                            failure.invoke(errCode);
                        } catch (Exception ignored) {
                        }
                    }
                    sendConnectionEndedEvent(errCode);
                    // Drops any pending preview timing events so that a failed connect is not
                    // measured as a slow preview.
                    clearTrack();
                }
            });
        } else {
            L.e(TAG, "RN connectIPC error");
            if (failure != null) {
                try {
                    failure.invoke(TRCTCommonUtil.toResult("THING_FAILURE"));
                } catch (Exception ignored) {
                }
            }
        }
    }

    @ReactMethod
    @Override
    public void obtainCameraConfigInfo(Callback responseSenderBlock) {
        if (responseSenderBlock == null) return;
        String configInfo = SharedPreferencesUtil.getConfigInFoByDevice(getDevId());
        L.i(TAG, getDevId() + "obtainCameraConfigInfo is null " + (TextUtils.isEmpty(configInfo)));
        WritableMap mergedMap = Arguments.createMap();
        try {
            mergedMap = TRCTCommonUtil.parseToWritableMap(JSON.parseObject(configInfo));
            // The keys password, p2pConfig and p2pId stay in the map but their values become null.
            // Their contents are therefore not passed to JS.
            if (mergedMap.hasKey("password")) {
                mergedMap.putNull("password");
            }
            if (mergedMap.hasKey("p2pConfig")) {
                mergedMap.putNull("p2pConfig");
            }
            if (mergedMap.hasKey("p2pId")) {
                mergedMap.putNull("p2pId");
            }
        } catch (Exception ignored) {
        }
        responseSenderBlock.invoke(mergedMap);
    }

    @ReactMethod
    @Override
    public void connect(Callback success, Callback failure) {
        L.i(TAG, "rn connect");
        connectIPC(success, failure);
    }

    @ReactMethod
    @Override
    public void gotoCameraMessageCenterPanel() {
        // Opens the message center with the fixed theme 1, the same value getTheme gives for any
        // theme other than 2.
        UrlRouterUtils.gotoCameraMessageCenter(MicroContext.getApplication(), getDevId(), "", 1);
    }

    @ReactMethod
    @Override
    public void gotoCameraApmodelPanel() {
        UrlRouterUtils.gotoCameraApPanel(MicroContext.getApplication(), getDevId(), 1);
    }

    @ReactMethod
    @Override
    public void gotoCloudStoragePanelWithParams(ReadableMap params) {
        // Each key is parsed in its own try, so a bad time still lets theme be read. Missing or
        // wrongly typed keys keep the default 0, which getTheme turns into theme 1.
        int time = 0;
        int theme = 0;
        if (params != null) {
            try {
                time = params.getInt("time");
            } catch (Exception e) {
                L.e(TAG, "gotoCloudStoragePanelWithParams time params parse error");
            }
            try {
                theme = params.getInt("theme");
            } catch (Exception e) {
                L.e(TAG, "gotoCloudStoragePanelWithParams theme params parse error");
            }
        }
        UrlRouterUtils.gotoCameraCloudStorageActivity(MicroContext.getApplication(), getDevId(), time, true, getTheme(theme));
    }

    /**
     * Maps a JS theme to the router's theme. Only 2 is passed through; 0, 1, 5 or any other value
     * becomes 1.
     */
    private int getTheme(int customTheme) {
        return customTheme == 2 ? 2 : 1;
    }

    @ReactMethod
    @Override
    public void gotoCameraNewPlaybackPanelWithParams(ReadableMap params) {
        // The start time and theme come from the params map. The rotation below can arrive either
        // as a number or as a numeric string.
        int time = ReadableMapUtils.getInt(params, "time");
        int theme = ReadableMapUtils.getInt(params, "theme");
        int rotateZ = 0;
        try {
            // The number form is tried first with -1 as the sentinel for absent. If it gives -1,
            // the string form is parsed, so "90" gives 90. A parse failure there is caught and
            // leaves -1.
            rotateZ = ReadableMapUtils.getInt(params, "rotate", -1);
            if (rotateZ == -1) {
                rotateZ = Integer.parseInt(ReadableMapUtils.getString(params, "rotate"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Negative results are clamped to 0, so a missing rotation, an unparseable string or "-90"
        // all open playback unrotated.
        if (rotateZ < 0) {
            rotateZ = 0;
        }
        L.i(TAG, "rotateZ=" + rotateZ);
        boolean defaultShowTabs = ReadableMapUtils.getBoolean(params, "defaultShowTabs", false);
        // Sets ignoreDisconnect before leaving, so a disconnect call while this panel is away
        // keeps the P2P session. onHostResume clears the flag when the panel returns.
        ignoreDisconnect();
        Bundle bundle = new Bundle();
        // destroyCamera defaults to true and the other booleans to false. Every value goes into
        // the bundle under the keys the playback screen reads.
        boolean destroyCamera = ReadableMapUtils.getBoolean(params, "destroyCamera", true);
        boolean isLowPowerDevice = ReadableMapUtils.getBoolean(params, "isLowPowerDevice", false);
        String navTitle = ReadableMapUtils.getString(params, "ipc_album_nav_title");
        bundle.putBoolean("destroyCamera", destroyCamera);
        bundle.putString("extra_camera_uuid", getDevId());
        bundle.putInt("extra_playback_start_time", time);
        bundle.putBoolean("defaultShowTabs", defaultShowTabs);
        bundle.putInt("rotateZ", rotateZ);
        bundle.putString("ipc_album_nav_title", navTitle);
        bundle.putBoolean("extra_low_power_device", isLowPowerDevice);
        UrlRouterUtils.gotoCameraPlaybackActivity(MicroContext.getApplication(), bundle, getTheme(theme));
    }

    @ReactMethod
    @Override
    public void getVideoBitRateKBPS(Callback success) {
        // Replies synchronously with the SDK's current bit rate. When no camera exists, the
        // callback gets -1 through checkNull.
        IThingSmartCameraP2P cameraIP2P = getP2PCamera();
        if (cameraIP2P == null) {
            checkNull(success);
            return;
        }
        if (success == null) return;
        try {
            success.invoke(cameraIP2P.getVideoBitRateKbps());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    @Override
    public void ipcRNOperatorLog(String message) {
        // A new formatter on each call keeps this free of shared SimpleDateFormat state. The local
        // time is added only to the debug log line; the native log gets the plain prefixed
        // message.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        L.d(TAG, "IPC_RN_" + message + "  （" + simpleDateFormat.format(new Date()) + ")");
        StateServiceUtil.sendNativeLog("IPC_RN_" + message);
    }

    @ReactMethod
    @Override
    public void gotoCameraMessageCenterPanelWithParams(ReadableMap params) {
        // Like gotoCameraMessageCenterPanel, but with a theme taken from params. A missing or bad
        // theme falls back to 0 and then to 1 through getTheme.
        int theme = 0;
        if (params != null) {
            try {
                theme = params.getInt("theme");
            } catch (Exception e) {
                L.e(TAG, "gotoCameraMessageCenterPanelWithParams params parse error");
            }
        }
        UrlRouterUtils.gotoCameraMessageCenter(MicroContext.getApplication(), getDevId(), "", getTheme(theme));
    }

    @ReactMethod
    @Override
    public void gotoCameraAlbumPanelWithParams(ReadableMap params) {
        // Theme and nav title are read in one try, so a bad theme also skips the title and leaves
        // it as the empty string.
        int theme = 0;
        String navTitle = "";
        if (params != null) {
            try {
                theme = params.getInt("theme");
                navTitle = ReadableMapUtils.getString(params, "ipc_album_nav_title");
            } catch (Exception e) {
                L.e(TAG, "gotoCameraAlbumPanelWithParams params parse error");
            }
        }
        UrlRouterUtils.gotoLocalVideoPhoto(getCurrentActivity(), getDevId(), getTheme(theme), navTitle);
    }

    @ReactMethod
    @Override
    public void getIpcTimeZoneId(Callback success) {
        if (success != null) {
            // Resolves the device's time zone through TimeZoneUtils and replies with its ID
            // string. Nothing is sent when the callback is null.
            TimeZone timeZone = TimeZoneUtils.getTimeZone(getReactApplicationContext(), getDevId());
            success.invoke(timeZone.getID());
        }
    }

    @ReactMethod
    @Override
    public void setVideoClarity(final int rate,final Callback success, final Callback failure) {
        IThingSmartCameraP2P cameraIP2P = getP2PCamera();
        if (cameraIP2P == null) {
            checkNull(failure);
            return;
        }
        cameraIP2P.setVideoClarity(rate, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (success == null) return;
                try {
                    // Parsing the reply comes before the success callback. Non-numeric data
                    // throws, so the callback is skipped and only the error is logged. A null
                    // success callback also skips storing the new clarity.
                    updateVideoClarity(Integer.parseInt(data));
                    success.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
                } catch (Exception e) {
                    e.printStackTrace();
                    L.e(TAG, "setVideoClarity parse failed");
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (failure == null) return;
                try {
                    failure.invoke(TRCTCommonUtil.toResult(resultFail));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Updates the in-memory clarity and the per-device preference camera_video_clarity together. A
     * later startPreview uses the field.
     */
    private void updateVideoClarity(int clarity) {
        mVideoClarity = clarity;
        new SharedPreferencesUtil(getCurrentActivity(), getDevId()).putIntValue(
                "camera_video_clarity", mVideoClarity);
    }

    @ReactMethod
    @Override
    public void getVideoClarity(final Callback success, final Callback failure) {
        IThingSmartCameraP2P cameraIP2P = getP2PCamera();
        if (cameraIP2P == null) {
            checkNull(failure);
            return;
        }
        cameraIP2P.getVideoClarity(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (success == null) return;
                try {
                    updateVideoClarity(Integer.parseInt(data));
                } catch (Exception e) {
                    e.printStackTrace();
                    L.e(TAG, "getVideoClarity parse failed");
                }
                success.invoke(data);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (failure == null) return;
                try {
                    failure.invoke(TRCTCommonUtil.toResult(resultFail));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @ReactMethod
    @Override
    public void snapshootWithFilePath(String filePath, String snapShot, final Callback success, final Callback failure) {
        final IThingSmartCameraP2P cameraIP2P = getP2PCamera();
        if (getCurrentActivity() == null || cameraIP2P == null) {
            checkNull(failure);
            return;
        }
        // When requestPermission returns false, neither callback fires here. The result arrives
        // later in onRequestPermissionsResult under code 10, which shows the storage tip.
        if (!PermissionUtils.requestPermission(getCurrentActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 10)) {
            return;
        }
        cameraIP2P.snapshot(filePath, snapShot, getCurrentActivity(), new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (success == null) return;
                try {
                    success.invoke(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (failure == null) return;
                try {
                    failure.invoke(TRCTCommonUtil.toResult(resultFail));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @ReactMethod
    @Override
    public void startRecordWithFilePath(String filePath, String videoName, Callback success, Callback failure) {
        if (!PermissionUtils.requestPermission(getCurrentActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 10)) {
            if (failure != null) {
                try {
                    failure.invoke(TRCTCommonUtil.toResult("Permission"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Context context = (getCurrentActivity() != null ? getCurrentActivity() : MicroContext.getApplication());
            showTip(context.getString(R.string.pps_not_storage));
            return;
        }
        IThingSmartCameraP2P cameraIP2P = getP2PCamera();
        if (cameraIP2P == null) {
            return;
        }
        // The recording mute mode follows the active stream, with live checked before playback.
        // When neither flag is set, no mute mode is applied before recording starts.
        if (isPlaying) {
            cameraIP2P.setRecordMute(ICameraP2P.PLAYMODE.LIVE);
        } else if (isPlaybacking) {
            cameraIP2P.setRecordMute(ICameraP2P.PLAYMODE.PLAYBACK);
        }
        cameraIP2P.startRecordLocalMp4(filePath, videoName, getReactApplicationContext(), new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (success == null) return;
                try {
                    success.invoke(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (failure == null) return;
                try {
                    failure.invoke(TRCTCommonUtil.toResult(resultFail));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @ReactMethod
    @Override
    public void disconnect() {
        L.i(TAG, "rn disconnect");
        // The in-screen device id is cleared before any early return, so it is cleared even when a
        // float window keeps the session.
        ActivityUtils.setInScreenCameraDeviceId(null);
        // While this device plays in the float window, the method returns before touching the
        // session or the local flags.
        if (getCameraFloatWindowService() != null && getCameraFloatWindowService().isPlayInFloatWindow(floatWindowDevId)) {
            L.i(TAG, "rn disconnect fail, float window is showing");
            return;
        }
        IThingSmartCameraP2P cameraIP2P = getP2PCamera();
        if (cameraIP2P != null) {
            // With ignoreDisconnect set, the listener and session stay in place, but the flags
            // below are still reset.
            if (ignoreDisconnect) {
                L.i(TAG, "ignore disconnect");
            } else {
                cameraIP2P.removeOnP2PCameraListener(p2PCameraListener);
                // The audio is muted before disconnecting so that no sound plays while the session
                // is closing.
                cameraIP2P.setMute(1, null);
                cameraIP2P.disconnect(isInBackground, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        // Both outcomes are reported as disconnectEnded, with code 0 for success
                        // or the SDK error code.
                        sendDisconnectEndedEvent(0);
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        sendDisconnectEndedEvent(errCode);
                    }
                });
            }
        }
        // These flags are reset even when no camera exists, and the play status is pushed to the
        // shared object manager.
        isRequesting = false;
        isPlaying = false;
        isPlaybacking = false;
        ThingCameraObjectManager.getInstance().updatePlayStatus(getDevId(), isPlaying);
    }

    @ReactMethod
    @Override
    public void startPreview(final Callback success, final Callback failure) {
        L.i(TAG, "rn startPreview");
        startPreviewWithDefinition(mVideoClarity, success, failure);
    }

    @ReactMethod
    @Override
    public void startPreviewWithDefinition(final int definition, final Callback success, final Callback failure) {
        final IThingSmartCameraP2P cameraIP2P = getP2PCamera();
        if (cameraIP2P == null) {
            checkNull(failure);
            return;
        }

        // The device is marked as the one on screen, and other audio is paused through the no-op
        // focus listener afChangeListener.
        ActivityUtils.setInScreenCameraDeviceId(getDevId());
        AudioUtils.pauseMusic(MicroContext.getApplication(), afChangeListener);
        // The tag is this module's hashCode, and stopPreview compares against it. Only the
        // instance that started the preview stops it, as long as the tag is still an Integer.
        int cameraTag = this.hashCode();
        L.i(TAG, "rn startPreviewWithDefinition " + definition + "  hashCode " + cameraTag);
        cameraIP2P.setCameraTag(cameraTag);
        cameraIP2P.startPreview(definition, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // A null success callback makes this return before the clarity, isPlaying and the
                // shared play status are updated.
                if (success == null) return;
                updateVideoClarity(definition);
                isPlaying = true;
                ThingCameraObjectManager.getInstance().updatePlayStatus(getDevId(), isPlaying);
                success.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
                try {
                    // After a successful preview, the playback channel is connected in advance.
                    // Any exception from that call is ignored, so it cannot undo the reported
                    // success.
                    cameraIP2P.connectPlayback();
                } catch (Exception ignore) {
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                // isPlaying is reset and the failure event sent only when JS gave a failure
                // callback. clearTrack runs in either case.
                if (failure != null) {
                    isPlaying = false;
                    ThingCameraObjectManager.getInstance().updatePlayStatus(getDevId(), isPlaying);
                    try {
                        sendErrorCodeEvent(errCode);
                        failure.invoke(TRCTCommonUtil.toResult(resultFail));
                    } catch (Exception ignore) {
                    }
                }
                clearTrack();
            }
        });
    }

    @ReactMethod
    @Override
    public void stopPreview(final Callback success, final Callback failure) {
        // reset so the next frame sends its SEI rotation again
        mVideoSeiRotation = -1;
        // Returns without any callback while the float window plays this device.
        if (getCameraFloatWindowService() != null && getCameraFloatWindowService().isPlayInFloatWindow(floatWindowDevId)) {
            L.i(TAG, "rn stopPreview fail, float window is showing");
            return;
        }
        final IThingSmartCameraP2P cameraIP2P = getP2PCamera();
        if (cameraIP2P == null) {
            L.i(TAG, "rn stopPreview fail mP2PCamera null");
            checkNull(failure);
            return;
        }
        //only when the camera tag equals this.hashCode() can we stop preview.
        if (cameraIP2P.getCameraTag() instanceof Integer
                && ((int) cameraIP2P.getCameraTag()) != this.hashCode()) {
            L.i(TAG, "rn stopPreview fail mP2PCamera.getCameraTag() " + cameraIP2P.getCameraTag() + " this.hashCode() " + this.hashCode());
            checkNull(failure);
            return;
        }
        // A silent snapshot named thing_camera.jpg is saved to the device's silence path before
        // stopping, so the last frame is kept.
        cameraIP2P.snapshotSilence(IPCCameraUtils.silenceSnapshotPath(getDevId()), "thing_camera.jpg");
        L.i(TAG, "rn stopPreview，" + cameraIP2P.getCameraTag() + ", hashcode: " + this.hashCode());
        // In the multi-camera panel the preview keeps running and is only muted. No callback
        // fires.
        if (CameraMultiLifeCycleUtils.getInstance().isInMultiCameraPanel()) {
            L.i(TAG, "rn stopPreview fail, current panel is multi");
            cameraIP2P.setMute(1, null);
            return;
        }
        cameraIP2P.stopPreview(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (success == null) return;
                isPlaying = false;
                ThingCameraObjectManager.getInstance().updatePlayStatus(getDevId(), isPlaying);
                try {
                    success.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (failure == null) {
                    return;
                }
                try {
                    failure.invoke(TRCTCommonUtil.toResult(resultFail));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // If a connect is still in progress after the stop request, disconnect is called to cancel
        // it.
        if (isConnecting()) {
            L.i(TAG, "rn stopPreview, is connecting ,cancel connect");
            disconnect();
        }
    }

    @ReactMethod
    @Override
    public void destoryDevice() {
        L.i(TAG, "rn destoryDevice");
        isCloud = false;
        IThingCloudCamera cloudCamera = getCloudCamera();
        if (cloudCamera == null) return;
        cloudCamera.removeOnP2PCameraListener();
        cloudCamera.deinitCloudCamera();
    }

    @ReactMethod
    @Override
    public void createDevice(String did, String serverString) {
        isCloud = true;
        IThingCloudCamera cloudCamera = getCloudCamera();
        if (cloudCamera == null) {
            return;
        }
        cloudCamera.registorOnP2PCameraListener(p2PCameraListener);
        try {
            String dir = MicroContext.getApplication().getCacheDir().getPath();
            cloudCamera.createCloudDevice(dir, getDevId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    @Override
    public void configCloudData(String cloudData) {
        IThingCloudCamera cloudCamera = getCloudCamera();
        if (cloudCamera == null) return;
        cloudCamera.configCloudDataTagsV1(cloudData, null);
    }

    @ReactMethod
    @Override
    public void configCloudDataV2(String cloudData, final Callback success, final Callback failure) {
        IThingCloudCamera cloudCamera = getCloudCamera();
        if (cloudCamera == null) {
            checkNull(failure);
            return;
        }
        cloudCamera.configCloudDataTags(cloudData, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                try {
                    if (success == null) return;
                    success.invoke(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                try {
                    if (failure == null) return;
                    failure.invoke(errCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @ReactMethod
    @Override
    public void gotoCameraNewPlaybackPanel() {
        ignoreDisconnect();
        UrlRouterUtils.gotoCameraPlaybackActivity(MicroContext.getApplication(), getDevId(), 0, true, 1);
    }

    @ReactMethod
    @Override
    public void gotoCloudStoragePanel() {
        // Opens cloud storage with time -1 and theme 1. The parameterised variant defaults time to
        // 0 instead.
        UrlRouterUtils.gotoCameraCloudStorageActivity(MicroContext.getApplication(), getDevId(), -1, true, 1);
    }

    @ReactMethod
    @Override
    public void isSupportedSound(Callback responseSenderBlock) {
        if (TextUtils.isEmpty(getDevId()) || responseSenderBlock == null) {
            L.i(TAG, "isSupportedSound devid is null");
            return;
        }
        if (sharedPreferencesUtil == null) {
            sharedPreferencesUtil = new SharedPreferencesUtil(getCurrentActivity(), getDevId());
        }
        int hardwarCapabilityCount = sharedPreferencesUtil.getIntValue("hardwareCapability_count", -1);
        L.i(TAG, getDevId() + "isSupportedSound  hardCount =" + hardwarCapabilityCount);
        if (hardwarCapabilityCount == 2) {
            responseSenderBlock.invoke(true);
        } else if (hardwarCapabilityCount == 1) {
            int hardwarCapability = sharedPreferencesUtil.getIntValue("hardwareCapability", -1);
            if (hardwarCapability == 1) {
                responseSenderBlock.invoke(true);
            } else {
                responseSenderBlock.invoke(false);
            }
        } else {
            responseSenderBlock.invoke(false);
        }
    }

    @ReactMethod
    @Override
    public void cloudPlaybackStart(String playTime, String endTime, boolean isEvent, String authData, String encryKey, final Callback success, final Callback failure) {
        IThingCloudCamera cloudCamera = getCloudCamera();
        if (cloudCamera == null) {
            checkNull(failure);
            return;
        }
        AudioUtils.pauseMusic(MicroContext.getApplication(), afChangeListener);
        cloudCamera.playCloudDataWithStartTime(Long.parseLong(playTime), Long.parseLong(endTime), isEvent, authData, encryKey, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                try {
                    // The success and failure callbacks are not null-checked here. The surrounding
                    // try also catches the exception that a missing callback causes.
                    success.invoke(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                try {
                    failure.invoke(errCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new OperationCallBack() {
            // The second callback reports the end of cloud playback. Only its success path emits
            // cloudPlaybackFinished; a failure is ignored.
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                sendEvent(getReactApplicationContext(), "cloudPlaybackFinished", null);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {

            }
        });
    }

    @ReactMethod
    @Override
    public void cloudPlaybackPause(final Callback success, final Callback failure) {
        IThingCloudCamera cloudCamera = getCloudCamera();
        if (cloudCamera == null) {
            checkNull(failure);
            return;
        }

        cloudCamera.pausePlayCloudVideo(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                try {
                    success.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                try {
                    failure.invoke(TRCTCommonUtil.toResult(resultFail));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @ReactMethod
    @Override
    public void cloudPlaybackResume(final Callback success, final Callback failure) {
        IThingCloudCamera cloudCamera = getCloudCamera();
        if (cloudCamera == null) {
            checkNull(failure);
            return;
        }

        cloudCamera.resumePlayCloudVideo(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                try {
                    success.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                try {
                    failure.invoke(TRCTCommonUtil.toResult(resultFail));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @ReactMethod
    @Override
    public void cloudPlaybackStop(final Callback success, final Callback failure) {
        IThingCloudCamera cloudCamera = getCloudCamera();
        if (cloudCamera == null) {
            checkNull(failure);
            return;
        }

        cloudCamera.stopPlayCloudVideo(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                try {
                    if (success != null) {
                        success.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                try {
                    if (failure != null) {
                        failure.invoke(TRCTCommonUtil.toResult(resultFail));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @ReactMethod
    @Override
    public void enableCloudMute(boolean muteFlag, final Callback success, final Callback failure) {
        IThingCloudCamera cloudCamera = getCloudCamera();
        if (cloudCamera == null) {
            checkNull(failure);
            return;
        }

        cloudCamera.setCloudMute(transformMute(muteFlag), new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (success != null) {
                    success.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (failure != null) {
                    failure.invoke(TRCTCommonUtil.toResult(resultFail));
                }
            }
        });
    }

    /**
     * Maps the JS flag to the SDK mute value: true gives 1 and false gives 0. isMuting reads 1
     * back as muted.
     */
    private int transformMute(boolean muteFlag) {
        return muteFlag ? 1 : 0;
    }

    /**
     * ===================================云存操作===================================
     */
    @ReactMethod
    @Override
    public void thingSnapShoot(final Callback success, final Callback failure) {
        if (!PermissionUtils.requestPermission(getCurrentActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 10)) {
            return;
        }

        mPicturePath = IPCCameraUtils.recordSnapshotPath(getDevId());
        IThingCloudCamera cloudCamera = getCloudCamera();
        if (cloudCamera == null) {
            checkNull(failure);
            return;
        }
        cloudCamera.snapshot(mPicturePath, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                try {
                    if (success != null) {
                        success.invoke(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                try {
                    if (failure != null) {
                        failure.invoke(TRCTCommonUtil.toResult( resultFail));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @ReactMethod
    @Override
    public void thingStartRecord(final Callback success, final Callback failure) {
        if (!PermissionUtils.requestPermission(getCurrentActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 10)) {
            if (failure != null) {
                try {
                    failure.invoke(TRCTCommonUtil.toResult("Permission"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }

        String videoPath = IPCCameraUtils.recordPath(getDevId());
        IThingCloudCamera cloudCamera = getCloudCamera();
        if (cloudCamera == null) {
            checkNull(failure);
            return;
        }
        cloudCamera.startRecordLocalMp4(videoPath, String.valueOf(System.currentTimeMillis()), new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                try {
                    if (success != null) {
                        success.invoke(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {

                try {
                    if (failure != null) {
                        failure.invoke(TRCTCommonUtil.toResult( resultFail));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @ReactMethod
    @Override
    public void thingStopRecord(final Callback success, final Callback failure) {
        IThingCloudCamera cloudCamera = getCloudCamera();
        if (cloudCamera == null) {
            checkNull(failure);
            return;
        }

        cloudCamera.stopRecordLocalMp4(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                try {
                    if (success != null) {
                        success.invoke(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                try {
                    if (failure != null) {
                        failure.invoke(TRCTCommonUtil.toResult(errCode + ""));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @ReactMethod
    @Override
    public void thingIsRecording(final Callback success) {
        if (success == null) return;
        IThingCloudCamera cloudCamera = getCloudCamera();
        success.invoke(cloudCamera != null && cloudCamera.isRecording());
    }

    @ReactMethod
    @Override
    public void updateName(String name, final Callback success, final Callback failure) {
        if (getMqttManager() == null) {
            checkNull(failure);
            return;
        }
        getMqttManager().getThingDevice().renameDevice(name, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (failure == null) return;
                failure.invoke();
            }

            @Override
            public void onSuccess() {
                if (success == null) return;
                success.invoke();
            }
        });
    }

    @ReactMethod
    @Override
    public void isConnected(Callback success) {
        if (success == null) return;
        IThingSmartCameraP2P cameraIP2P = getP2PCamera();
        if (cameraIP2P != null) {
            cameraIP2P.isConnecting(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    boolean isConnect = TextUtils.equals("true", data);
                    L.i(TAG, "rn isConnected " + isConnect);
                    success.invoke(isConnect);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {

                }
            });
        } else {
            L.i(TAG, " mP2PCamera == null rn isConnected false");
            success.invoke(false);
        }
    }

    @ReactMethod
    @Override
    public void isConnecting(Callback success) {
        if (success == null) return;
        boolean connecting = isConnecting();
        L.i(TAG, "rn isConnecting " + connecting);
        success.invoke(connecting);
    }

    /**
     * True only while the camera status reports a connect in progress. With no camera the answer
     * is false. stopPreview uses this to cancel a pending connect.
     */
    private boolean isConnecting() {
        boolean intercept = false;
        IThingSmartCameraP2P cameraIP2P = getP2PCamera();
        CameraStatus cameraStatus;
        if (cameraIP2P != null) {
            cameraStatus = cameraIP2P.getCameraStatus();
            intercept = cameraStatus.isDoingConnect();
        }
        L.i(TAG, "isConnecting " + intercept);
        return intercept;
    }

    @ReactMethod
    @Override
    public void isPreviewOn(Callback success) {
        if (success == null) return;
        success.invoke(isPlaying);
    }

    @ReactMethod
    @Override
    public void enableMute(boolean muteFlag, final Callback success, final Callback failure) {
        IThingSmartCameraP2P cameraIP2P = getP2PCamera();
        if (cameraIP2P == null) {
            checkNull(failure);
            return;
        }
        // 播放过程中
        if (isPlaying) {
            cameraIP2P.setMute(ICameraP2P.PLAYMODE.LIVE, transformMute(muteFlag), new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    try {
                        if (success != null) {
                            success.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    try {
                        if (failure != null) {
                            failure.invoke(TRCTCommonUtil.toResult( resultFail));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (isPlaybacking) {
            cameraIP2P.setMute(ICameraP2P.PLAYMODE.PLAYBACK, transformMute(muteFlag), new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    try {
                        if (success != null) {
                            success.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    try {
                        if (failure != null) {
                            failure.invoke(TRCTCommonUtil.toResult( resultFail));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @ReactMethod
    @Override
    public void isMuting(Callback success) {
        boolean isMuting = false;
        IThingSmartCameraP2P cameraIP2P = getP2PCamera();
        if (cameraIP2P != null) {
            if (isPlaying) {
                int mute = cameraIP2P.getMute(ICameraP2P.PLAYMODE.LIVE);
                isMuting = mute == 1;
            } else if (isPlaybacking) {
                int mute = cameraIP2P.getMute(ICameraP2P.PLAYMODE.PLAYBACK);
                isMuting = mute == 1;
            }
        }

        if (success != null) {
            success.invoke(isMuting);
        }
    }

    @ReactMethod
    @Override
    public void enableHd(boolean hdFlag, final Callback success, final Callback failure) {
        final int rate = hdFlag ? 4 : 2;
        IThingSmartCameraP2P cameraIP2P = getP2PCamera();
        if (cameraIP2P == null) {
            checkNull(failure);
            return;
        }
        cameraIP2P.setVideoClarity(rate, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (success == null) return;
                try {
                    updateVideoClarity(Integer.parseInt(data));
                    success.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (failure == null) return;
                try {
                    failure.invoke(TRCTCommonUtil.toResult(resultFail));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }



    @ReactMethod
    @Override
    public void isHDOn(final Callback success) {
        IThingSmartCameraP2P cameraIP2P = getP2PCamera();
        if (cameraIP2P == null) {
            checkNull(success);
            return;
        }

        cameraIP2P.getVideoClarity(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (success != null) {
                    try {
                        // If the reply does not parse, the previous mVideoClarity is kept and
                        // reported. For example, a stored 4 still reports HD on.
                        updateVideoClarity(Integer.parseInt(data));
                    } catch (Exception e) {
                        e.printStackTrace();
                        L.e(TAG, "getVideoClarity parse failed");
                    }
                    WritableMap params = Arguments.createMap();
                    params.putBoolean("hdStatus", mVideoClarity == 4);
                    sendEvent(getReactApplicationContext(), "hd_status", params);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                try {
                    if (success != null) {
                        success.invoke(TRCTCommonUtil.toResult(resultFail));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @ReactMethod
    @Override
    public void startTalk(final Callback success, final Callback failure) {
        if (!PermissionUtils.requestPermission(getCurrentActivity(), Manifest.permission.RECORD_AUDIO, 11)) {
            if (failure != null) {
                try {
                    failure.invoke(TRCTCommonUtil.toResult("Permission"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            CameraToastUtil.shortToast(MicroContext.getApplication(), R.string.pps_not_recording);
            return;
        }

        IThingSmartCameraP2P cameraIP2P = getP2PCamera();
        if (cameraIP2P == null) {
            checkNull(failure);
            return;
        }
        cameraIP2P.startAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (success == null) return;
                try {
                    success.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (failure == null) return;
                try {
                    failure.invoke(errCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @ReactMethod
    @Override
    public void stopTalk(final Callback success, final Callback failure) {
        IThingSmartCameraP2P cameraIP2P = getP2PCamera();
        if (cameraIP2P == null) {
            checkNull(failure);
            return;
        }
        cameraIP2P.stopAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (success == null) return;
                try {
                    success.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (failure == null) return;
                try {
                    failure.invoke(errCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @ReactMethod
    @Override
    public void isTalkBacking(Callback success) {
        if (success == null) return;
        IThingSmartCameraP2P cameraIP2P = getP2PCamera();
        success.invoke(cameraIP2P != null && cameraIP2P.isTalking());
    }

    @ReactMethod
    @Override
    public void startRecord(final Callback success, final Callback failure) {
        startRecordV1(null, success, failure);
    }

    @ReactMethod
    @Override
    public void startRecordV1(ReadableMap params, final Callback success, final Callback failure) {
        int rotateMode = 0;
        if (params != null) {
            try {
                rotateMode = params.getInt("rotateMode");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!PermissionUtils.requestPermission(getCurrentActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 10)) {
            if (failure != null) {
                try {
                    failure.invoke(TRCTCommonUtil.toResult("Permission"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Context context = (getCurrentActivity() != null ? getCurrentActivity() : MicroContext.getApplication());
            showTip(context.getString(R.string.pps_not_storage));
            return;
        }
        IThingSmartCameraP2P cameraIP2P = getP2PCamera();
        if (cameraIP2P == null) {
            return;
        }
        if (isPlaying) {
            cameraIP2P.setRecordMute(ICameraP2P.PLAYMODE.LIVE);
        } else if (isPlaybacking) {
            cameraIP2P.setRecordMute(ICameraP2P.PLAYMODE.PLAYBACK);
        }
        // The record path is stored in mPicturePath, the same field snapshot methods overwrite, so
        // it holds whichever operation ran last.
        mPicturePath = IPCCameraUtils.recordPath(getDevId());
        cameraIP2P.startRecordLocalMp4(mPicturePath, getReactApplicationContext(), rotateMode, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (success == null) return;
                try {
                    success.invoke(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (failure == null) return;
                try {
                    failure.invoke(TRCTCommonUtil.toResult(resultFail));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @ReactMethod
    @Override
    public void stopRecord(final Callback success, final Callback failure) {
        IThingSmartCameraP2P cameraIP2P = getP2PCamera();
        if (cameraIP2P == null) {
            return;
        }
        cameraIP2P.stopRecordLocalMp4(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (success == null) return;
                try {
                    success.invoke(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (failure == null) return;
                try {
                    failure.invoke(TRCTCommonUtil.toResult(errCode + ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @ReactMethod
    @Override
    public void stopRecordAndFetchPath(final Callback success, final Callback failure) {
        IThingSmartCameraP2P cameraIP2P = getP2PCamera();
        if (cameraIP2P == null) {
            checkNull(failure);
            return;
        }
        cameraIP2P.stopRecordLocalMp4(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (success == null) return;
                try {
                    WritableMap params = Arguments.createMap();
                    params.putString("path", data.endsWith(".jpg") ? data.replace(".jpg", ".mp4") : data);
                    params.putString("data", data);
                    success.invoke(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (failure == null) return;
                try {
                    failure.invoke(TRCTCommonUtil.toResult(errCode + ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @ReactMethod
    @Override
    public void isRecording(Callback success) {
        IThingSmartCameraP2P cameraIP2P = getP2PCamera();
        success.invoke(cameraIP2P != null && cameraIP2P.isRecording());
    }

    @ReactMethod
    @Override
    public void snapShoot(final Callback success, final Callback failure) {
        final IThingSmartCameraP2P cameraIP2P = getP2PCamera();
        if (getCurrentActivity() == null || cameraIP2P == null) {
            checkNull(failure);
            return;
        }

        snapShootOpera(0, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                try {
                    if (success != null) {
                        success.invoke(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                try {
                    if (failure != null) {
                        failure.invoke(TRCTCommonUtil.toResult(resultFail));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @ReactMethod
    @Override
    public void snapShootAndFetchPath(final Callback success, final Callback failure) {
        snapShootV1(null, success, failure);
    }

    @ReactMethod
    @Override
    public void snapShootV1(ReadableMap params, final Callback success, final Callback failure) {
        int rotateMode = 0;
        if (params != null) {
            try {
                rotateMode = params.getInt("rotateMode");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        snapShootOpera(rotateMode, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (success != null) {
                    try {
                        WritableMap params = Arguments.createMap();
                        params.putString("path", data);
                        params.putString("data", data);
                        success.invoke(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (failure != null) {
                    try {
                        failure.invoke(TRCTCommonUtil.toResult(resultFail));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Shared snapshot step. When requestPermission returns false, it returns without using the
     * callback, so JS gets no reply until it retries.
     */
    private void snapShootOpera(int rotateMode, OperationDelegateCallBack callBack) {
        if (!PermissionUtils.requestPermission(getCurrentActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 10)) {
            return;
        }
        IThingSmartCameraP2P cameraIP2P = getP2PCamera();
        mPicturePath = IPCCameraUtils.recordSnapshotPath(getDevId());
        // Playback mode is used only while isPlaybacking is set. Otherwise live mode is chosen,
        // even when no live preview is running.
        ICameraP2P.PLAYMODE playmode = ICameraP2P.PLAYMODE.LIVE;
        if (isPlaybacking) {
            playmode = ICameraP2P.PLAYMODE.PLAYBACK;
        }
        cameraIP2P.snapshot(mPicturePath, getCurrentActivity(), playmode, rotateMode, callBack);
    }

    @ReactMethod()
    @Override
    public void playbackSeek(String startTime, String endTime, String playTime, Callback success, Callback failure) {
        playbackStart(startTime, endTime, playTime, success, failure);
    }

    @ReactMethod
    @Override
    public void playbackStop(Callback success, Callback failure) {
        IThingSmartCameraP2P cameraIP2P = getP2PCamera();
        if (cameraIP2P == null) {
            return;
        }
        cameraIP2P.stopPlayBack(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isPlaybacking = false;
                if (success == null) return;
                try {
                    success.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (failure == null) return;
                try {
                    failure.invoke(TRCTCommonUtil.toResult(resultFail));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @ReactMethod
    @Override
    public void playbackPause(final Callback success, final Callback failure) {
        IThingSmartCameraP2P cameraIP2P = getP2PCamera();
        if (cameraIP2P == null) {
            checkNull(failure);
            return;
        }
        cameraIP2P.pausePlayBack(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (success == null) return;
                try {
                    success.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (failure == null) return;
                try {
                    failure.invoke(TRCTCommonUtil.toResult(resultFail));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @ReactMethod
    @Override
    public void playbackStart(String startTime, String endTime, String playTime, final Callback success, final Callback failure) {
        IThingSmartCameraP2P cameraIP2P = getP2PCamera();
        if (cameraIP2P == null) {
            return;
        }
        AudioUtils.pauseMusic(MicroContext.getApplication(), afChangeListener);
        // The three strings are parsed as whole-number ints, for example "3600". Any non-numeric
        // value returns quietly after music was already paused, and no callback fires.
        int startTimeInSecond;
        int endTimeSecond;
        int currentTime;
        try {
            startTimeInSecond = Integer.parseInt(startTime);
            endTimeSecond = Integer.parseInt(endTime);
            currentTime = Integer.parseInt(playTime);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        cameraIP2P.startPlayBack(startTimeInSecond, endTimeSecond, currentTime, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (success != null) {
                    try {
                        // isPlaybacking is set only inside the success null check, so a call
                        // without a success callback never marks playback as active.
                        isPlaybacking = true;
                        success.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (failure != null) {
                    try {
                        isPlaybacking = false;
                        failure.invoke(TRCTCommonUtil.toResult(resultFail));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new OperationDelegateCallBack() {
            // The second callback marks the end of the range. Both its outcomes emit
            // playbackFinished, so JS hears about the end even on failure.
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                sendEvent(getReactApplicationContext(), "playbackFinished", null);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                sendEvent(getReactApplicationContext(), "playbackFinished", null);
            }
        });
    }

    @ReactMethod
    @Override
    public void playbackResume(final Callback success, final Callback failure) {
        IThingSmartCameraP2P cameraIP2P = getP2PCamera();
        if (cameraIP2P == null) {
            return;
        }
        cameraIP2P.resumePlayBack(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (success == null) {
                    return;
                }

                try {
                    success.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (failure == null) return;
                try {
                    failure.invoke(TRCTCommonUtil.toResult(resultFail));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @ReactMethod
    @Override
    public void isPlaybackStarting(Callback success) {
        if (success == null) {
            return;
        }
        success.invoke(isPlaybacking);
    }

    @ReactMethod
    @Override
    public void requestPlaybackTimeSliceDataByDay(int year, int month, int day, final Callback success) {
        IThingSmartCameraP2P cameraIP2P = getP2PCamera();
        if (cameraIP2P == null) {
            return;
        }
        cameraIP2P.queryRecordTimeSliceByDay(year, month, day, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                parsePlaybackData(data, success);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (success == null) return;
                try {
                    success.invoke(TRCTCommonUtil.parseToWritableArray(new JSONArray()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Parses the reply into a RecordInfoBean and caches a non-empty item list under the camera's
     * current day key. The items are converted back to JSON for JS. Any exception is printed and
     * no reply is sent.
     */
    private void parsePlaybackData(Object data, Callback responseSenderBlock) {
        try {
            RecordInfoBean recordInfoBean = JSONObject.parseObject(data.toString(), RecordInfoBean.class);
            List<TimePieceBean> timePieceBeanList = recordInfoBean.getItems();
            IThingSmartCameraP2P cameraIP2P = getP2PCamera();
            if (timePieceBeanList != null && timePieceBeanList.size() != 0 && cameraIP2P != null) {
                mBackDataDayCache.put(cameraIP2P.getDayKey(), timePieceBeanList);
            }
            if (responseSenderBlock != null) {
                responseSenderBlock.invoke(TRCTCommonUtil.parseToWritableArray(JSONArray.parseArray(JSON.toJSONString(timePieceBeanList))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    @Override
    public void setScreenOrientation(int orientation) {
        if (getReactApplicationContext().getExtra() != null
                && getReactApplicationContext().getExtra().getBoolean("isPad", false)) {
            ThingSdk.getEventBus().post(new PanelOrientationEventModel(orientation));
        } else {
            if (getCurrentActivity() != null) {
                // 0：竖屏，1：横屏
                if (orientation == 0) {
                    getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (orientation == 1) {
                    getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
            L.i(TAG, "setScreenOrientation send event");
            ThingSdk.getEventBus().post(new PanelOrientationEventModel(orientation));
        }

    }

    @ReactMethod
    @Override
    public void startPtzUp() {
        if (getMqttManager() == null) {
            return;
        }
        getMqttManager().getPTZManager().publishDps("ptz_control", PTZDirection.UP.getDpValue(), null);
    }

    @ReactMethod
    @Override
    public void startPtzDown() {
        if (getMqttManager() == null) {
            return;
        }
        getMqttManager().getPTZManager().publishDps("ptz_control", PTZDirection.DOWN.getDpValue(), null);
    }

    @ReactMethod
    @Override
    public void startPtzLeft() {
        if (getMqttManager() == null) {
            return;
        }
        getMqttManager().getPTZManager().publishDps("ptz_control", PTZDirection.LEFT.getDpValue(), null);
    }

    @ReactMethod
    @Override
    public void startPtzRight() {
        if (getMqttManager() == null) {
            return;
        }
        getMqttManager().getPTZManager().publishDps("ptz_control", PTZDirection.RIGHT.getDpValue(), null);
    }

    @ReactMethod
    @Override
    public void stopPtz() {
        if (getMqttManager() == null) {
            return;
        }
        getMqttManager().getPTZManager().publishDps("ptz_stop", true, null);
    }

    @ReactMethod
    @Override
    public void getBackDataByMonth(int year, int month, final Callback success, final Callback failure) {
        IThingSmartCameraP2P cameraIP2P = getP2PCamera();
        if (cameraIP2P == null) {
            return;
        }
        cameraIP2P.queryRecordDaysByMonth(year, month, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (success == null) return;
                List<String> dataDays = null;
                MonthDays monthDays = JSONObject.parseObject(data, MonthDays.class);
                if (monthDays != null) {
                    dataDays = monthDays.getDataDays();
                    // The day strings are sorted as text and then reversed. ["03","15","07"]
                    // therefore becomes ["15","07","03"], while unpadded ["3","15","7"] becomes
                    // ["7","3","15"].
                    Collections.sort(dataDays);
                    Collections.reverse(dataDays);
                }
                try {
                    success.invoke(Arguments.fromList(dataDays));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (failure == null) return;

                try {
                    failure.invoke(TRCTCommonUtil.parseToWritableArray(new JSONArray()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * No-op focus listener. The same instance is passed to pauseMusic and to dispose, so focus is
     * requested and released with one listener.
     */
    private final AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    @ReactMethod
    @Override
    public void showTip(final String msg) {
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CameraToastUtil.showToast(getCurrentActivity() == null ? MicroContext.getApplication() : getCurrentActivity(), msg);
                }
            });
        }
    }

    @ReactMethod
    @Override
    public void gotoHybridContainer(String url) {
        UrlRouterUtils.gotoH5(getCurrentActivity(), url);
    }

    @ReactMethod
    @Override
    public void getCloudRequestInfo(Callback callback) {
        if (TextUtils.isEmpty(getDevId())) {
            return;
        }
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("userId", ThingIPCSdk.getHomeProxy().getUserInstance().getUser().getUid());
        writableMap.putString("uuid", ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(getDevId()).getUuid());
        if (callback != null) {
            try {
                callback.invoke(writableMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @ReactMethod
    @Override
    public void gotoCameraPanelMore() {
        if (TextUtils.isEmpty(getDevId())) {
            return;
        }
        boolean is432Panel = false;
        DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(getDevId());
        if (deviceBean != null && deviceBean.getUi() != null && TextUtils.equals(deviceBean.getUi().split(UIID_FLAG)[0], PANEL_432)) {
            is432Panel = true;
        }
        boolean finalIs432Panel = is432Panel;
        // Navigation is posted to the UI thread through ThreadEnv.
        ThreadEnv.ui().execute(() -> {
            if (!finalIs432Panel && PanelVersionUtil.getCurrentPanelVersion() == 1) {
                UrlRouterUtils.gotoOldCameraPanelMoreActivity(getCurrentActivity(), getDevId(), 2);
            } else {
                UrlRouterUtils.gotoCameraPanelMoreActivity(getCurrentActivity(), getDevId(), 1);
            }
        });
    }

    @ReactMethod
    @Override
    public void gotoMultiCameraPanel() {
        ignoreDisconnect();
        disconnect();
        UrlRouterUtils.gotoCameraMultiPanelActivity(MicroContext.getApplication(), getDevId(), null, null);
    }

    @ReactMethod
    @Override
    public void gotoPhotoLibrary() {
        if (TextUtils.isEmpty(getDevId())) {
            return;
        }
        UrlRouterUtils.gotoLocalVideoPhoto(getCurrentActivity(), getDevId(), 1);
    }

    @ReactMethod
    @Override
    public void photos() {
        if (TextUtils.isEmpty(getDevId())) {
            return;
        }
        UrlRouterUtils.gotoLocalVideoPhoto(getCurrentActivity(), getDevId(), 1);
    }

    @ReactMethod
    @Override
    public void alarm() {
        if (TextUtils.isEmpty(getDevId())) {
            return;
        }
        if (PanelVersionUtil.getCurrentPanelVersion() == 1) {
            UrlRouterUtils.gotoOldCameraMotionActivity(getCurrentActivity(), getDevId(), 2);
        } else {
            UrlRouterUtils.gotoCameraMotionActivity(getCurrentActivity(), getDevId(), 1);
        }
    }

    @ReactMethod
    @Override
    public void obtainWifiSignal(Callback callback) {
        mWifiCallback = callback;
        if (getMqttManager() == null) {
            return;
        }
        getMqttManager().requestWifiSignal();
    }

    @ReactMethod
    @Override
    public void isSupportedTalk(Callback responseSenderBlock) {
        if (TextUtils.isEmpty(getDevId()) || responseSenderBlock == null) {
            L.i(TAG, "isSupportedTalk devid is null");
            return;
        }
        if (sharedPreferencesUtil == null) {
            sharedPreferencesUtil = new SharedPreferencesUtil(getCurrentActivity(), getDevId());
        }
        int hardwarCapabilityCount = sharedPreferencesUtil.getIntValue("hardwareCapability_count", -1);
        L.i(TAG, getDevId() + "isSupportedTalk  hardCount =" + hardwarCapabilityCount);
        if (hardwarCapabilityCount == 2) {
            responseSenderBlock.invoke(true);
        } else if (hardwarCapabilityCount == 1) {
            int hardwarCapability = sharedPreferencesUtil.getIntValue("hardwareCapability", -1);
            if (hardwarCapability == 2) {
                responseSenderBlock.invoke(true);
            } else {
                responseSenderBlock.invoke(false);
            }
        } else {
            responseSenderBlock.invoke(false);
        }
    }

    @ReactMethod
    @Override
    public void isSupportedCloudStorage(Callback callback) {
        if (callback == null) return;
        try {
            L.i(TAG,getDevId() + "isSupportedCloudStorage  =" + getMqttManager().isSupportCloudStorage());
            callback.invoke(getMqttManager().isSupportCloudStorage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    @Override
    public void supportedAudioMode(Callback responseSenderBlock) {
        if (TextUtils.isEmpty(getDevId()) || responseSenderBlock == null) {
            L.i(TAG, "supportedAudioMode devid is null");
            return;
        }
        if (sharedPreferencesUtil == null) {
            sharedPreferencesUtil = new SharedPreferencesUtil(getCurrentActivity(), getDevId());
        }
        int callmode = sharedPreferencesUtil.getIntValue("callmode", -1);
        L.i(TAG, getDevId() + "supportedAudioMode =" + callmode);
        responseSenderBlock.invoke(callmode);
    }

    @ReactMethod
    @Override
    public void wakeUpDoorBell() {
        if (getMqttManager() == null) return;
        getMqttManager().enableWirelessWake();
    }

    /**
     * Builds a new FoldableManager each time. Its callback runs on the UI thread of the activity
     * current at callback time. Folded with direction 0 clears isSupportLandscape, which stops
     * auto-rotation in mOnChangedListener; any other state allows it.
     */
    private void initFoldManager() {
        if (getCurrentActivity() == null) return;
        mFoldableManager = new FoldableManager();
        mFoldableManager.initWindowInfoTracker(getCurrentActivity(), (isFoldable, foldDirection) ->
                getCurrentActivity().runOnUiThread(() -> {
                    L.i(TAG, "FoldableManager callback foldable " + isFoldable + " foldDirection " + foldDirection);
                    if (isFoldable && foldDirection == 0) {
                        isSupportLandscape = false;
                    } else {
                        isSupportLandscape = true;
                    }
                }));
    }

    @ReactMethod
    @Override
    public void getStatusBarHeight(Callback result) {
        int statusHeight = 0;
        Resources resources = MicroContext.getApplication().getResources();
        try {
            // If the internal class or field is missing, or the lookup throws for any reason, the
            // exception is logged and statusHeight stays 0, which selects the fallback.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = resources.getDimensionPixelSize(height);
            statusHeight = DensityUtil.px2dip(statusHeight);
        } catch (Exception e) {
            L.e(TAG, "get status_bar_height of R$dimen error: " + e.toString());
            e.printStackTrace();
        }

        // The reflective lookup runs first. A result of 0 or less falls back to the resource
        // identifier, and then to 24 dp converted with the system density. The fallback pixel
        // value is then converted to dp, matching the reflective lookup.
        if (statusHeight <= 0) {
            int identifier = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (identifier > 0) {
                L.i(TAG, "get status_bar_height identifier suc");
                statusHeight = resources.getDimensionPixelSize(identifier);
            } else {
                L.i(TAG, "get status_bar_height identifier error");
                // For example, 24 dp at a density of 2.75 gives 66 px here, which px2dip below
                // turns back into dp.
                statusHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, Resources.getSystem().getDisplayMetrics());
            }
            statusHeight = DensityUtil.px2dip(statusHeight);
        } else {
            L.i(TAG, "get status_bar_height of R$dimen suc");
        }

        L.i(TAG, "status_bar_height: " + statusHeight);
        result.invoke(statusHeight);
    }

    /**
     * Reads the device id from the current activity's intent and falls back to the React context
     * extras when there is no activity or the extra is empty. Every camera, preference and event
     * method uses this result.
     */
    private String getDevId() {
        String devID = "";
        if (getCurrentActivity() != null) {
            devID = getCurrentActivity().getIntent().getStringExtra(EXTRA_DEVID);
        }
        if (TextUtils.isEmpty(devID)) {
            devID = getReactApplicationContext().getExtra().getString(EXTRA_DEVID);
        }
        return devID;
    }

    /**
     * Emits a named event to JS through the device event emitter. Payloadless events such as
     * playbackFinished pass null params. A null context logs and drops the event.
     */
    private void sendEvent(ReactContext reactContext, String eventName,
                           WritableMap params) {
        if (reactContext == null) {
            L.i(TAG, "reactContext==null");
            return;
        }
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    /**
     * Maps refused request code 10 to the storage tip and refused code 11 to the recording tip.
     * Every path returns true, which React Native's PermissionListener treats as done with this
     * listener.
     */
    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 10 && !onRequestPermissionsResult(permissions, grantResults)) {
            Context context = (getCurrentActivity() != null ? getCurrentActivity() : MicroContext.getApplication());
            showTip(context.getString(R.string.pps_not_storage));
        }
        if (requestCode == 11 && !onRequestPermissionsResult(permissions, grantResults)) {
            Context context = (getCurrentActivity() != null ? getCurrentActivity() : MicroContext.getApplication());
            showTip(context.getString(R.string.pps_not_recording));
        }
        return true;
    }

    /**
     * Only the first result is checked. An empty array, which happens on cancel, also counts as
     * refused.
     */
    private boolean onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        if (grantResults.length == 0     // 当请求被用户取消时，回调接口的数组将为空
                || grantResults[0] != PackageManager.PERMISSION_GRANTED) {     // 无权限
            return false;
        }
        return true;
    }

    @Override
    public void onHostResume() {
        L.i(TAG, "rn onHostResume");
        // isShowView lets getP2PCamera link the camera again. isDefaultSnap makes the next frame
        // take a silent snapshot. ignoreDisconnect is reset here and may be restored from the
        // intent below.
        isShowView = true;
        isDefaultSnap = true;
        ignoreDisconnect = false;
        // Starts the return-preview timing event when no preview timing is pending and the
        // existing camera is not previewing. mP2PCamera is read directly so that no camera is
        // created just for this check.
        if (eventReportService != null
                && !eventReportService.containsEvent("device RN Preview outflow time")
                && mP2PCamera != null
                && !mP2PCamera.getCameraStatus().isPreview()) {
            eventReportService.trackEventIn(TimeTrackEventIn.create(getDevId(), "return device RN Preview outflow time"));
        }
        if (isCloud) {
            if (mCloudCamera != null) {
                mCloudCamera.registorOnP2PCameraListener(p2PCameraListener);
            }
        } else {
            if (mP2PCamera != null) {
                mP2PCamera.registerP2PCameraListener(p2PCameraListener);
                RNThingCameraManager.getInstance().link(mP2PCamera);
            }
            if (getCurrentActivity() != null
                    && getCurrentActivity().getIntent() != null
                    && getCurrentActivity().getIntent().getExtras() != null
                    && getCurrentActivity().getIntent().getExtras().getBundle("extraInfo") != null) {
                // An extraInfo bundle in the intent can keep ignoreDisconnect set on resume, so a
                // panel opened with that flag does not drop the session.
                ignoreDisconnect = getCurrentActivity().getIntent().getExtras().getBundle("extraInfo").getBoolean("ignoreDisconnect", false);
            }
            L.i(TAG, "ignoreDisconnect " + ignoreDisconnect);
        }

        if (getCurrentActivity() != null) {
            initFoldManager();
            if (mFoldableManager != null) {
                mFoldableManager.addWindowLayoutInfoListener(getCurrentActivity());
            }
            if (canOrientationListenerEnable) {
                if (mOrientationListener == null) {
                    mOrientationListener = new OrientationListener(getCurrentActivity(), mOnChangedListener);
                }
                mOrientationListener.enable();
            }
            // On later resumes the camera tag is cleared so stopPreview's ownership check passes,
            // the camera is linked again, and the one-time setup is skipped.
            if (mIsInitial) {
                if (mP2PCamera != null) {
                    mP2PCamera.setCameraTag(null);
                    RNThingCameraManager.getInstance().link(mP2PCamera);
                }
                return;
            }
            // First setup: registering on the event bus enables onEventMainThread and the onEvent
            // handlers. Without a current activity none of this runs and mIsInitial stays false.
            ThingSmartSdk.getEventBus().register(this);
            initThingCamera();
            mIsInitial = true;
        }
    }

    /**
     * Double-checked lazy creation for the current device. The device listener is registered under
     * the lock only on the creation path. The manager is linked on every call.
     */
    private IThingMqttCameraDeviceManager getMqttManager() {
        if (mMqttCamera == null) {
            synchronized (this) {
                if (mMqttCamera == null) {
                    String devId = getDevId();
                    L.i(TAG, "getMqttManager " + devId);
                    mMqttCamera = new MqttIPCCameraDeviceManager(devId, this);
                }
                mMqttCamera.registorThingDeviceListener();
            }
        }
        RNThingCameraManager.getInstance().link(mMqttCamera);
        return mMqttCamera;
    }

    /**
     * Creates the P2P camera once, preferring the biz service with the device's SDK provider and
     * otherwise using the core IPC SDK. A new camera starts with a null tag and the shared
     * listener attached.
     */
    private IThingSmartCameraP2P getP2PCamera() {
        if (mP2PCamera == null) {
            synchronized (this) {
                if (mP2PCamera == null) {
                    String devId = getDevId();
                    L.i(TAG, "getP2PCamera " + devId);
                    AbsCameraBizService cameraBizService = (AbsCameraBizService) MicroContext.findServiceByInterface(AbsCameraBizService.class.getName());
                    if (cameraBizService != null) {
                        DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
                        int sdkProvider = CameraConstant.getSdkProvider(deviceBean);
                        mP2PCamera = cameraBizService.createCameraP2PInside(sdkProvider, devId, getCurrentActivity());
                    } else {
                        IThingIPCCore cameraInstance = ThingIPCSdk.getCameraInstance();
                        if (cameraInstance != null) {
                            mP2PCamera = cameraInstance.createCameraP2P(devId);
                        }
                    }
                    mP2PCamera.setCameraTag(null);
                    mP2PCamera.registerP2PCameraListener(p2PCameraListener);
                }
            }
        }
        // The camera is linked only while the activity is alive and the view is showing, so calls
        // made while paused do not link it again.
        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing() && isShowView) {
            RNThingCameraManager.getInstance().link(mP2PCamera);
        }
        return mP2PCamera;
    }

    /**
     * Creates the cloud camera once and registers the shared listener. A new camera goes straight
     * into cloud mode listening.
     */
    private IThingCloudCamera getCloudCamera() {
        if (mCloudCamera == null) {
            synchronized (this) {
                L.i(TAG, "getCloudCamera");
                if (mCloudCamera == null) {
                    mCloudCamera = RNThingCameraManager.getInstance().createCloudCamera();
                }
                mCloudCamera.registorOnP2PCameraListener(p2PCameraListener);
            }
        }
        return mCloudCamera;
    }

    /**
     * Written by the foldable callback and read by the orientation listener. When false, sensor
     * changes are not applied to the screen.
     */
    private boolean isSupportLandscape = true;

    /**
     * One-time device setup run from the first resume. A missing device record finishes the camera
     * screen and stops here. Otherwise the theme is fetched and AP support is checked.
     */
    private void initThingCamera() {
        String devId = getDevId();
        DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        L.i(TAG, "initThingCamera " + devId);
        if (deviceBean == null) {
            ActivityUtils.finishCamera();
            return;
        } else {
            CameraConstant.getSdkProvider(deviceBean);
        }

        if (sharedPreferencesUtil == null) {
            sharedPreferencesUtil = new SharedPreferencesUtil(getCurrentActivity(), getDevId());
        }

        if (mHBusiness == null) {
            mHBusiness = new HBusiness();
        }

        CameraSettingThemeUtils.getCameraThemeUI(getReactApplicationContext(), mHBusiness, getDevId(), 2, 2);
        if (sharedPreferencesUtil != null) {
            // The server is asked only while the cached mode_ap_support flag is false or missing.
            // Once stored as true it is not asked again; a stored false is asked again on the next
            // init.
            boolean isSupportAp = sharedPreferencesUtil.getBooleanValue("mode_ap_support", false);
            if (!isSupportAp) {
                requestApBusiness();
            }
        }
    }

    /**
     * Fetches AP status and caches businessResult as mode_ap_support. A null body stores false,
     * and a failure leaves the cache unchanged.
     */
    private void requestApBusiness() {
        if (apBusiness == null) {
            apBusiness = new PanelMoreBusiness();
        }
        apBusiness.getAPStatus(getDevId(), new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                boolean isSupportAp = false;
                if (jsonObject != null) {
                    isSupportAp = jsonObject.getBoolean("businessResult");
                }
                if (sharedPreferencesUtil != null) {
                    sharedPreferencesUtil.putBooleanValue("mode_ap_support", isSupportAp);
                }
            }
        });
    }

    @Override
    public void onHostPause() {
        L.i(TAG, "rn onHostPause");
        if (mFoldableManager != null) {
            mFoldableManager.removeWindowLayoutInfoListener();
        }
        isShowView = false;
        AudioUtils.dispose(MicroContext.getApplication(), afChangeListener);
        if (mP2PCamera != null && getCurrentActivity() != null && getCurrentActivity().isFinishing()) {
            L.i(TAG, "rn isFinishing, invoke disconnect");
            disconnect();
        }

        // Pending preview timing is dropped so a paused panel is not counted as a slow preview.
        clearTrack();

        if (canOrientationListenerEnable && mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }

    @Override
    public void onHostDestroy() {
        L.i(TAG, "rn onHostDestroy,mP2PCamera:" + mP2PCamera);
        if (mIsInitial) {
            ThingSmartSdk.getEventBus().unregister(this);
        }
        IThingSmartCameraP2P cameraIP2P = getP2PCamera();
        if (mHBusiness != null) {
            mHBusiness.onDestroy();
            mHBusiness = null;
        }
        if (apBusiness != null) {
            apBusiness.onDestroy();
            apBusiness = null;
        }
        if (mCloudCamera != null) {
            mCloudCamera.removeOnP2PCameraListener();
        }
        if (cameraIP2P != null) {
            L.i(TAG, "rn onHostDestroy disconnect");
            // disconnect runs first and still honours the float window and ignoreDisconnect. The
            // listener removal and the destroy calls that follow run regardless.
            disconnect();
            cameraIP2P.removeOnP2PCameraListener(p2PCameraListener);
            cameraIP2P.destroyCameraBusiness();
            L.i(TAG, "rn destroyP2P");
            cameraIP2P.destroyP2P();
        }

        if (mMqttCamera != null) {
            mMqttCamera.unRegistorThingDeviceListener();
            mMqttCamera.onDestroy();
            mMqttCamera = null;
        }
        isRequesting = false;
        isPlaying = false;
        isPlaybacking = false;
        ThingCameraObjectManager.getInstance().updatePlayStatus(getDevId(), isPlaying);
        ThingCameraObjectManager.getInstance().remove(getDevId());
        // Finally the shared RN camera manager is destroyed and this module stops receiving
        // lifecycle events.
        RNThingCameraManager.getInstance().destroyRNCameraManager();

        if (getReactApplicationContext() != null) {
            getReactApplicationContext().removeLifecycleEventListener(this);
        }
    }

    /**
     * Watches activity results for REQUEST_ACTIVITY_BROWSER and tells JS when the user returns
     * from that browser.
     */
    private ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, final int requestCode,
                                     final int resultCode, final Intent intent) {
            super.onActivityResult(activity, requestCode, resultCode, intent);
            if (requestCode == REQUEST_ACTIVITY_BROWSER) {
                sendEvent(getReactApplicationContext(), "backFromActivityBrowser", null);
            }
        }
    };

    /**
     * Sends -1 as the generic failure for missing prerequisites such as no camera. Exceptions are
     * ignored, including the one React Native raises when a callback is invoked more than once.
     */
    private void checkNull(Callback callback) {
        if (callback == null) return;
        try {
            callback.invoke(-1);
        } catch (Exception ignored) {
        }
    }


    /**
     * Bus handler, active after onHostResume registers it, that turns camera notifications into JS
     * events, a Wi-Fi reply or a disconnect.
     */
    public void onEventMainThread(CameraNotifyModel model) {
        L.d(TAG, model.toString());
        switch (model.getAction()) {
            case WIFI_SIGNAL: {
                parseWifiSignal(model);
                break;
            }
            case SESSION:
                // 返回摄像头p2p信号错误码
                WritableMap params = Arguments.createMap();
                params.putString("errorCode", model.getErrorCode());
                sendEvent(getReactApplicationContext(), "sessionDidDisconnected", params);
                break;
            case CLOUD_VIDEO:
                //RN的云存播放时间戳传递
                WritableMap videoTagParams = Arguments.createMap();
                // String.valueOf turns a null object into the text "null", so JS gets a timestamp
                // string in every case.
                String timestamp = String.valueOf(model.getObj());
                videoTagParams.putString("timestamp", timestamp);
                sendEvent(getReactApplicationContext(), "video_timestamp", videoTagParams);
                break;
            case IPC_AP_WIFI_CONNECTED: {
                // Once the phone joins the device's AP Wi-Fi, the current session is dropped
                // through disconnect, which still honours the float window and ignoreDisconnect.
                disconnect();
                break;
            }
            case DELETE_MESSAGE: {
                WritableMap deleteMessageParams = Arguments.createMap();
                // Only a HashMap payload is forwarded. Any other payload sends no
                // cameraPreviewPicRemoved event.
                if (model.getObj() instanceof HashMap) {
                    HashMap<String, Object> deleteInfo = (HashMap) model.getObj();
                    deleteMessageParams.putString("previewType", (String) deleteInfo.get("previewType"));
                    deleteMessageParams.putString("msgId", (String) deleteInfo.get("msgId"));
                    sendEvent(getReactApplicationContext(), "cameraPreviewPicRemoved", deleteMessageParams);
                }
                break;
            }
            default:
                break;
        }
    }


    @Override
    public void networkStatusDidChanged(ReadableMap message) {
    }

    /**
     * Stores the background state for disconnect to pass to the SDK and forwards isForeground to
     * JS as enterPhoneBackground.
     */
    public void onEvent(ForeGroundStatusModel foreGroundStatusModel) {
        isInBackground = !foreGroundStatusModel.isForeground();
        L.i(TAG, "APP is foreground " + foreGroundStatusModel.isForeground());
        WritableMap params = Arguments.createMap();
        params.putBoolean("isForeground", foreGroundStatusModel.isForeground());
        sendEvent(getReactApplicationContext(), "enterPhoneBackground", params);
    }

    @Override
    public void onEvent(NetWorkStatusEventModel eventModel) {
        // when the network becomes available, stop recording and drop a pending connection
        if (eventModel.isAvailable()) {
            // A recording is stopped with no callback.
            if (getP2PCamera().isRecording()) {
                getP2PCamera().stopRecordLocalMp4(null);
            }
            // While a connect is pending, it is dropped with the pre-connect setting for this
            // device. The network event is sent only after that disconnect completes, whatever its
            // outcome, and the method returns early.
            if (getP2PCamera().isConnecting()) {
                boolean isSupportPreConnect = ConnectOptimizer.getInstance().isSupportPreConnect(getDevId());
                L.i(TAG, "isSupportPreConnect=" + isSupportPreConnect);
                getP2PCamera().disconnect(true, isSupportPreConnect, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        sendNetworkStatusDidChangeEvent(eventModel.isAvailable());
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        sendNetworkStatusDidChangeEvent(eventModel.isAvailable());
                    }
                });
                isRequesting = false;
                return;
            }
        }
        // Reached when the network is lost, or when it returns and no connect was pending. The
        // event is sent at once.
        sendNetworkStatusDidChangeEvent(eventModel.isAvailable());
    }

    /**
     * Emits networkStatusDidChanged with availability and connection type. Events are dropped
     * while the app is in the background.
     */
    private void sendNetworkStatusDidChangeEvent(boolean isAvailable) {
        boolean isForegroundApp = ThingActivityLifecycleCallback.getInstance(ThingBaseSdk.getApplication()).isForeground();
        //只处理前台的网络状态的改变
        if (isForegroundApp) {
            WritableMap params = Arguments.createMap();
            params.putBoolean("isAvailable", isAvailable);
            params.putString("NetConnType", NetworkUtil.getNetConnType(getCurrentActivity()));
            sendEvent(getReactApplicationContext(), "networkStatusDidChanged", params);
        }
    }

    /**
     * Answers the stored obtainWifiSignal callback. Status 1 sends the level as a string and
     * status 2 sends 0. The callback is then cleared, so it is used at most once. Any other status
     * leaves it pending.
     */
    private void parseWifiSignal(CameraNotifyModel model) {
        switch (model.getStatus()) {
            case 1: {
                String level = String.valueOf(model.getObj());
                if (mWifiCallback != null) {
                    try {
                        mWifiCallback.invoke(level);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    mWifiCallback = null;
                }
                break;
            }
            case 2: {
                if (mWifiCallback != null) {
                    try {
                        mWifiCallback.invoke(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    mWifiCallback = null;
                }
                break;
            }
            default:
                break;

        }
    }

    @ReactMethod
    @Override
    public void gotoMediaPlayer(ReadableMap data) {
        if (data == null) {
            return;
        }
        // The map is cast to the native implementation to use toHashMap, which gives plain Java
        // values for the string checks below.
        ReadableNativeMap nativeMap = (ReadableNativeMap) data;
        HashMap<String, Object> map = nativeMap.toHashMap();
        try {
            Bundle bundle = new Bundle();
            bundle.putString("extra_camera_uuid", getDevId());
            boolean showDelete = false;
            if (map.get("showDelete") instanceof String) {
                showDelete = "1".equals((String) map.get("showDelete"));
            }
            boolean showDownload = true;
            if (map.get("showDownload") instanceof String) {
                showDownload = "1".equals((String) map.get("showDownload"));
            }
            bundle.putBoolean("message_obj", !showDelete);
            bundle.putString("message_media_id", (String) map.get("msgId"));
            bundle.putString("message_media_url", (String) map.get("mediaUrl"));
            bundle.putString("message_media_scheme", "https");
            bundle.putString("message_media_title", (String) map.get("msgTitle"));
            bundle.putBoolean("showDownload", showDownload);
            String time = (String) map.get("msgTime");
            if (map.get("ipc_player_flip") instanceof String) {
                bundle.putString("ipc_player_flip", (String) map.get("ipc_player_flip"));
            }
            if (!TextUtils.isEmpty(time)) {
                // msgTime is parsed as a long only when present. A non-numeric value throws and is
                // caught below, and the player is not opened.
                bundle.putLong("message_media_date", Long.parseLong(time));
            }
            String target = "camera_photo_panel";
            String type = (String) map.get("type");
            if (!TextUtils.isEmpty(type)) {
                // Type 0 opens the video panel, 1 the audio panel, 3 the mjpeg panel, and any
                // other number the photo panel, which is also used when type is missing. A
                // non-numeric type throws and nothing opens.
                int t = Integer.parseInt(type);
                bundle.putInt("message_media_type", t);
                if (t == 0) {
                    target = "camera_video_panel";
                } else if (t == 1) {
                    target = "camera_audio_panel";
                } else if (t == 3) {
                    target = "camera_mjpeg_panel";
                } else {
                    target = "camera_photo_panel";
                }
            }
            UrlBuilder urlBuilder = new UrlBuilder(MicroContext.getApplication(), target).putExtras(bundle);
            UrlRouter.execute(urlBuilder);
        } catch (Exception e) {
            L.e(TAG, "gotoMediaPlayer params parse error");
        }
    }

    @ReactMethod
    @Override
    public void isMobileDataNetworkType(Callback toJSCallback) {
        if (toJSCallback != null) {
            toJSCallback.invoke(NetworkUtil.isMobile(MicroContext.getApplication()));
        }
    }

    @ReactMethod
    @Override
    public void switchChannelWithChannel(int channel, final Callback success, final Callback failure) {
        IThingSmartCameraP2P cameraIP2P = getP2PCamera();
        if (cameraIP2P == null) {
            return;
        }
        L.i(TAG, "switchChannelWithChannel " + channel);
        cameraIP2P.switchChannel(channel, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (success == null) return;
                try {
                    success.invoke(channel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (failure == null) return;
                try {
                    failure.invoke(TRCTCommonUtil.toResult(resultFail));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @ReactMethod
    @Override
    public void gotoCameraDevicePhotoLibraryWithParams(ReadableMap params) {
        ignoreDisconnect();
        String albumName = "";
        String navTitle = "";
        int theme = 0;
        if (params != null) {
            try {
                albumName = params.getString("albumName");
                theme = params.getInt("theme");
                navTitle = params.getString("ipc_album_nav_title");
            } catch (Exception e) {
                L.e(TAG, "gotoCameraDevicePhotoLibraryWithParams params parse error");
            }
        }

        UrlRouterUtils.gotoDrivingRecorderAlbumActivity(getCurrentActivity(), getDevId(), albumName, navTitle, getTheme(theme));
    }

    @ReactMethod
    @Override
    public void isPad(Callback callback) {
        if (callback != null) {
            callback.invoke(LargeScreenUtil.showAsPad(null));
        }
    }

    @ReactMethod
    @Override
    public void startStitchingPTZPanorama(Callback successBlock, Callback failureBlock) {
        String devId = getDevId();
        IThingSmartCameraP2P cameraIP2P = getP2PCamera();
        if (TextUtils.isEmpty(devId) || cameraIP2P == null) {
            checkNull(failureBlock);
            return;
        }
        mDeviceAlbumManager = new DeviceAlbumManager(devId, cameraIP2P);
        mDeviceAlbumManager.startStitchingPanorama(filePath -> {
            L.i(TAG, "startStitchingPTZPanorama success");
            if (successBlock != null) {
                successBlock.invoke(filePath);
            }
            return null;
        }, (errorMsg, errorCode) -> {
            L.i(TAG, "startStitchingPTZPanorama errorMsg:" + errorMsg + ", errorCode:" + errorCode);
            WritableMap params = Arguments.createMap();
            params.putString("errorMsg", errorMsg);
            params.putString("errorCode", errorCode);
            if (failureBlock != null) {
                failureBlock.invoke(params);
            }
            return null;
        });
    }

    @ReactMethod
    @Override
    public void cancelStitchingPTZPanorama(Callback successBlock, Callback failureBlock) {
        if (mDeviceAlbumManager != null) {
            mDeviceAlbumManager.cancelStitchingPanorama(() -> {
                L.i(TAG, "cancelStitchingPTZPanorama success");
                if (successBlock != null) {
                    successBlock.invoke();
                }
                return null;
            }, (errorMsg) -> {
                L.i(TAG, "cancelStitchingPTZPanorama error:" + errorMsg);
                if (failureBlock != null) {
                    failureBlock.invoke(errorMsg);
                }
                return null;
            });
        }
    }

    @ReactMethod
    @Override
    public void isSupportStitchingPanorama(Callback successBlock) {
        if (!PermissionUtils.requestPermission(ActivityUtils.getTopActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 10)) {
            if (successBlock != null) {
                successBlock.invoke(false);
            }
            return;
        }
        if (successBlock != null) {
            successBlock.invoke(true);
        }
    }

    @ReactMethod
    @Override
    public void isSupportFloatWindow(Callback callback) {
        if (callback != null) {
            callback.invoke(getCameraFloatWindowService() != null && getCameraFloatWindowService().isSupportFloatWindow());
        }
    }

    @ReactMethod
    @Override
    public void openFloatWindow() {
        // Same as openFloatWindowWithCallback without JS callbacks.
        openFloatWindowWithCallback(null, null);
    }

    @ReactMethod
    @Override
    public void openFloatWindowWithCallback(Callback success, Callback failure) {
        if (getCameraFloatWindowService() != null) {
            getCameraFloatWindowService().openFloatWindow(getCurrentActivity(), getDevId(), aspectRatio, result -> {
                if (result) {
                    if (success != null) {
                        success.invoke();
                    }
                    floatWindowDevId = getDevId();
                    ActivityUtils.finishCamera();
                } else {
                    if (failure != null) {
                        failure.invoke();
                    }
                }
            });
        }
    }

    @ReactMethod
    @Override
    public void closeFloatWindow(Callback callback) {
        if (getCameraFloatWindowService() != null) {
            getCameraFloatWindowService().closeFloatWindow(result -> {
                if (callback != null) {
                    callback.invoke(result);
                }
            });
        }
    }

    @ReactMethod
    @Override
    public void isPlayingInFloatWindow(Callback callback) {
        if (getCameraFloatWindowService() != null) {
            if (callback != null) {
                callback.invoke(getCameraFloatWindowService().isPlayInFloatWindow(getDevId()));
            }
        }
    }

    @Override
    public void messageDeleteEvent() {

    }

    @Override
    public void setAudioEffect(int type) {
        IThingSmartCameraP2P cameraIP2P = getP2PCamera();
        if (cameraIP2P != null) {
            cameraIP2P.setAudioEffect(type);
            if (sharedPreferencesUtil == null) {
                sharedPreferencesUtil = new SharedPreferencesUtil(getCurrentActivity(), getDevId());
            }
            sharedPreferencesUtil.putIntValue("camera_doorbell_voice_changer", type);
        }
    }

    @Override
    public void getLastAudioEffect(final Callback toJSCallback) {
        if (sharedPreferencesUtil == null) {
            sharedPreferencesUtil = new SharedPreferencesUtil(getCurrentActivity(), getDevId());
        }

        int mode = sharedPreferencesUtil.getIntValue("camera_doorbell_voice_changer", 0);
        L.i(TAG, "getLastAudioEffect =" + mode);
        if (toJSCallback != null) {
            toJSCallback.invoke(mode);
        }
    }

    @Override
    public void enableConnectOptimization(boolean enable) {
        AbsCameraUiService uiService = (AbsCameraUiService) MicroContext.findServiceByInterface(AbsCameraUiService.class.getName());
        if (uiService != null) {
            uiService.setConnectOptimizeEnabled(getDevId(), enable);
        }
    }

    @Override
    public void allowAutoRotate(boolean allow) {
        L.i(TAG, "allowAutoRotate, autoRotate=" + allow);
        autoRotateScreen = allow;
    }

    @Override
    public void getMobileOrientation(Callback success) {
        L.i(TAG, "getMobileOrientation");
        if (!ThingPadUtil.isPad()) {
            if (MicroContext.getApplication().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                currentOrientation = 1;
            } else {
                currentOrientation = 0;
            }
        }

        L.i(TAG, "getMobileOrientation orientation=" + currentOrientation);
        if (success != null) {
            success.invoke(currentOrientation);
        }
    }

    /**
     * Sends the 0 or 1 orientation under the key fullScreen, so 1 tells JS it is now landscape.
     */
    private void sendMobileOrientationDidChangeEvent(int orientation) {
        WritableMap params = Arguments.createMap();
        params.putInt("fullScreen", orientation);
        sendEvent(getReactApplicationContext(), "mobileOrientationDidChange", params);
        L.i(TAG, "sendMobileOrientationDidChangeEvent, orientation=" + orientation);
    }

    /**
     * Sends the SDK error code as cameraPreviewFailure. connectIPC and startPreviewWithDefinition
     * send it before calling their failure callbacks.
     */
    private void sendErrorCodeEvent(int code) {
        WritableMap params = Arguments.createMap();
        params.putInt("errorCode", code);
        sendEvent(getReactApplicationContext(), "cameraPreviewFailure", params);
        L.i(TAG, "sendErrorCodeEvent, code=" + code);
    }

    /**
     * Sends connectionEnded with the code and device id. Code 0 marks a successful connect.
     */
    private void sendConnectionEndedEvent(int code) {
        WritableMap params = Arguments.createMap();
        params.putInt("code", code);
        params.putString("devId", getDevId());
        sendEvent(getReactApplicationContext(), "connectionEnded", params);
        L.i(TAG, "sendConnectionEndedEvent, code=" + code);
    }

    /**
     * Emits disconnectEnded from React Native's UI queue thread rather than from the thread that
     * delivered the disconnect callback.
     */
    private void sendDisconnectEndedEvent(int code) {
        if (getReactApplicationContext() == null) {
            return;
        }
        getReactApplicationContext().runOnUiQueueThread(() -> {
            WritableMap params = Arguments.createMap();
            params.putInt("code", code);
            params.putString("devId", getDevId());
            sendEvent(getReactApplicationContext(), "disconnectEnded", params);
            L.i(TAG, "send disconnect event, code=" + code);
        });
    }

    /**
     * Marks the session to be kept by the next disconnect calls until onHostResume resets the
     * flag.
     */
    private void ignoreDisconnect() {
        ignoreDisconnect = true;
    }

    /**
     * Last frame info seen, overwritten on every decoded frame by sendSeiRotationChangeEvent.
     */
    private ThingVideoFrameInfo mVideoFrameInfo = null;
    // last SEI rotation sent to RN, -1 means none sent yet
    private float mVideoSeiRotation = -1;
    /**
     * Shared listener for both the P2P and the cloud camera. It turns frames and session changes
     * into JS events and notifications.
     */
    private final AbsP2pCameraListener p2PCameraListener = new AbsP2pCameraListener() {
        int videoWidth = 0;
        int videoHight = 0;

        @Override
        public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v,
                                          ThingVideoFrameInfo videoFrameInfo, Object camera) {

            // The first P2P frame after each resume saves a silent snapshot, and isDefaultSnap is
            // then cleared so this happens once per resume. Cloud playback skips it.
            IThingSmartCameraP2P cameraP2P = getP2PCamera();
            if (!isCloud && cameraP2P != null && getDevId() != null && isDefaultSnap) {
                cameraP2P.snapshotSilence(IPCCameraUtils.silenceSnapshotPath(getDevId()),
                        "thing_camera.jpg");
                isDefaultSnap = false;
            }

            // The first frame closes whichever preview timing event is pending, so both the
            // first-entry and the return timing end at the first frame.
            if (eventReportService != null && (eventReportService.containsEvent("device RN Preview outflow time") || eventReportService.containsEvent("return device RN Preview outflow time"))) {
                eventReportService.trackEventOut(TrackEventOut.create(getDevId(), "device RN Preview outflow time", "return device RN Preview outflow time"));
            }

            long timeStamp = videoFrameInfo.getTimeStamp();
            final int type = videoFrameInfo.getType();
            int width = videoFrameInfo.getWidth();
            int height = videoFrameInfo.getHeight();
            int codeId = videoFrameInfo.getCodecId();

            sendPanelEvent(timeStamp, type, width, height, codeId);
            sendSeiRotationChangeEvent(videoFrameInfo);
        }

        // Synchronized because frames can arrive on SDK threads. A video-info notification is sent
        // for every frame, while the JS video_timestamp event is emitted only for frames whose
        // type is -1.
        private synchronized void sendPanelEvent(long timeStamp, int type, int width, int height, int codeId) {
            if (getCurrentActivity() == null) {
                return;
            }

            CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.CLOUD_VIDEO,
                    CameraNotifyModel.SUB_ACTION.VIDEO_INFO, timeStamp, System.identityHashCode(TRCTCameraManager.this));
            getCurrentActivity().runOnUiThread(() -> {
                if (type == -1) {
                    WritableMap params = Arguments.createMap();
                    params.putString("timestamp", timeStamp + "");
                    params.putInt("width", width);
                    params.putInt("height", height);
                    params.putInt("codeId", codeId);
                    L.d(TAG, "timestamp:" + timeStamp
                            + "width:" + width
                            + "  height:" + height
                            + "  codeId=" + codeId);
                    sendEvent(getReactApplicationContext(), "video_timestamp", params);
                }
            });
        }

        // Emits videoSeiRotationChange only when the frame's rotation differs from the last one
        // sent. A sequence 90, 90, 0 sends 90 and 0. Without an activity the stored rotation is
        // not updated, so the change is retried on the next frame.
        private void sendSeiRotationChangeEvent(ThingVideoFrameInfo videoFrameInfo) {
            mVideoFrameInfo = videoFrameInfo;
            if (mVideoSeiRotation == videoFrameInfo.nRotationSei) {
                return;
            }
            Activity activity = getCurrentActivity();
            if (activity == null) {
                return;
            }
            mVideoSeiRotation = videoFrameInfo.nRotationSei;
            activity.runOnUiThread(() -> {
                WritableMap paramsSei = Arguments.createMap();
                paramsSei.putInt("rotation", videoFrameInfo.nRotationSei);
                L.d(TAG, "videoSeiRotationChange:" + videoFrameInfo.nRotationSei);
                sendEvent(getReactApplicationContext(), "videoSeiRotationChange", paramsSei);
            });
        }

        // Reports a failed session with its status code, then resets the play flags, stops
        // recording, mutes and disconnects. In cloud-only use with no P2P camera, it stops after
        // the report.
        @Override
        public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
            // 返回摄像头p2p信号错误码
            CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.SESSION, CameraNotifyModel.SUB_ACTION.START,
                    String.valueOf(sessionStatus), "connect failure",
                    System.identityHashCode(TRCTCameraManager.this));
            if (mP2PCamera == null) {
                return;
            }
            isRequesting = false;
            isPlaying = false;
            isPlaybacking = false;
            mP2PCamera.stopRecordLocalMp4(null);
            mP2PCamera.setMute(1, null);
            mP2PCamera.disconnect(null);
            ThingCameraObjectManager.getInstance().updatePlayStatus(getDevId(), isPlaying);
        }

        @Override
        public void onEventInfoReceived(int event, int error_code, long reserved, String strinfo) {
            L.i(TAG, "onEventInfoReceived, event=" + event + ",error_code=" + error_code +
                    ",reserved=" + reserved);
            //如果是回调网络信息
            if (event == 1 && error_code == 1) {
                //在RN透传网络值
                WritableMap params = Arguments.createMap();
                // The weak-network value arrives in reserved and is sent to JS as a string under
                // netValue, together with the device id.
                params.putString("devId", getDevId());
                params.putString("netValue", reserved + "");
                sendEvent(getReactApplicationContext(), "cameraCaughtWeaknet", params);
            }
        }
    };
    /**
     * Set by navigation methods and by the intent on resume. While set, disconnect keeps the
     * session and only resets the local flags.
     */
    private boolean ignoreDisconnect;
    /**
     * Device id given to the float window. disconnect and stopPreview skip their work while the
     * service says this id is playing.
     */
    private String floatWindowDevId;
    /**
     * True between createDevice and destroyDevice or connectIPC. It selects which camera
     * onHostResume re-attaches and turns off the first-frame snapshot.
     */
    private boolean isCloud;
    /**
     * True between resume and pause. getP2PCamera links the camera only while it is set.
     */
    private boolean isShowView;
    /**
     * Set on resume and cleared by the first frame that takes the silent snapshot.
     */
    private boolean isDefaultSnap = true;
    /**
     * Cleared on disconnect, destroy, session loss and when a pending connect is dropped after a
     * network change.
     */
    private boolean isRequesting;
    /**
     * True between a successful live preview and its stop, disconnect or session loss. It picks
     * the live mode for mute, record and snapshot.
     */
    private boolean isPlaying;
    /**
     * True between a successful playbackStart and playbackStop, disconnect or session loss. It is
     * checked after isPlaying when a mode is chosen.
     */
    private boolean isPlaybacking;
    /**
     * Pending obtainWifiSignal callback, answered once by parseWifiSignal and then cleared.
     */
    private Callback mWifiCallback;
    /**
     * Per-device preferences, created on first use by several methods with the activity current at
     * that moment.
     */
    private SharedPreferencesUtil sharedPreferencesUtil;
    private DeviceAlbumManager mDeviceAlbumManager = null;
    /**
     * Gates both the creation and the enabling of the orientation listener on resume and its
     * disabling on pause.
     */
    private boolean canOrientationListenerEnable = true;
    /**
     * Created on the first resume with an activity, then enabled and disabled on each resume and
     * pause.
     */
    private OrientationListener mOrientationListener;
    private boolean autoRotateScreen = false;
    /**
     * 0 means portrait and 1 landscape, as in setScreenOrientation. It is updated by the sensor
     * listener and by getMobileOrientation on phones.
     */
    private int currentOrientation = 0;
    /**
     * Translates sensor reports on phones: 1 gives portrait 0, 2 gives landscape 1, and other
     * values keep the previous orientation. For example, a report of 2 with all three gates open
     * sends fullScreen 1 and rotates the screen to landscape.
     */
    private final OrientationListener.OnChangedListener mOnChangedListener = new OrientationListener.OnChangedListener() {
        @Override
        public void onChanged(int orientation) {
            if (ThingPadUtil.isPad()) {
                L.i(TAG, "isPad OrientationListener return");
                return;
            }
            if (orientation == 1) {
                currentOrientation = 0;
            } else if (orientation == 2) {
                currentOrientation = 1;
            }
            boolean isSystemAutoRotateEnabled = isSystemAutoRotateEnabled();
            L.i(TAG, "isSystemAutoRotateEnabled=" + isSystemAutoRotateEnabled + ", autoRotateScreen=" + autoRotateScreen);
            // Rotation is applied only when JS allowed it, the system auto-rotate setting is on,
            // and the fold state allows landscape.
            if (autoRotateScreen && isSystemAutoRotateEnabled && isSupportLandscape) {
                sendMobileOrientationDidChangeEvent(currentOrientation);
                setScreenOrientation(currentOrientation);
            }
        }
    };

    /**
     * Localized fail text from the constructor, sent as the result in most failure callbacks.
     */
    private String resultFail;
    /**
     * Looked up once in the constructor and possibly null. The preview timing events start and end
     * through it.
     */
    private AbsCameraEventReportService eventReportService;
    private AbsCameraFloatWindowService mCameraFloatWindowService;

    /**
     * Looks up and caches the float window service. While the lookup returns null, it is repeated
     * on every call.
     */
    private AbsCameraFloatWindowService getCameraFloatWindowService() {
        if (mCameraFloatWindowService == null) {
            mCameraFloatWindowService = (AbsCameraFloatWindowService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraFloatWindowService.class.getName());
        }
        return mCameraFloatWindowService;
    }

    /**
     * Removes both preview timing events so that neither one is later closed by a frame and
     * counted.
     */
    private void clearTrack() {
        if (eventReportService != null) {
            eventReportService.removeTrackEvent("device RN Preview outflow time", "return device RN Preview outflow time");
        }
    }
}
