/*
 * Bridges calls from a panel container to IPC camera SDK objects. Results go back through success
 * and failure channel callbacks, through listener callbacks, or as events posted with
 * TUNIEventBus. Per-device objects are built lazily and cached. A TTTCameraInfoHolder per devId
 * supplies the P2P camera, cloud camera and DP helper. MQTT managers, the video-message player,
 * the IPC tool and one preferences reader are kept in fields and reused across calls. Long tasks
 * run asynchronously and may post progress events before a final callback; onContainerDestroy
 * releases what the calls created.
 */
package com.calverex.smart.ipc.camera.ttt.cameramanager;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.imagepipeline.okhttp3.DecryptImageRequest;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.android.camera.sdk.api.IThingIPCTool;
import com.calverex.smart.android.camera.sdk.bean.CameraStatus;
import com.calverex.smart.android.camera.sdk.bean.IPCSnapshotConfig;
import com.calverex.smart.android.camera.sdk.callback.CameraUploadLogListener;
import com.calverex.smart.android.camera.sdk.callback.OnDeviceChangedListener;
import com.calverex.smart.android.common.utils.log.ILogInterception;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.service.SchemeService;
import com.calverex.smart.camera.base.business.PanelBusiness;
import com.calverex.smart.camera.base.cover.CoverCallback;
import com.calverex.smart.camera.base.cover.IPCCoverImageUtil;
import com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.ProgressCallBack;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.camera.ipccamerasdk.bean.DeviceAbilityBean;
import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera;
import com.calverex.smart.camera.ipccamerasdk.msgvideo.IThingCloudVideo;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.uiview.scan.BirdIdentificationScanDialog;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.BitmapUtils;
import com.calverex.smart.camera.utils.FileUtils;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.MD5Utils;
import com.calverex.smart.camera.utils.MediaScannerUtils;
import com.calverex.smart.camera.utils.PermissionUtils;
import com.calverex.smart.camera.utils.SharedPreferencesUtil;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.ipc.camera.rnpanel.CameraDebugLogManager;
import com.calverex.smart.ipc.camera.ttt.api.ITTTCameraManager;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.smart.ipc.camera.ttt.utils.MediaOperaHelper;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.messagecenter.utils.ICameraMediaCallback;
import com.calverex.smart.ipc.messagecenter.utils.ShareUtil;
import com.calverex.smart.ipc.panel.api.AbsCameraFloatWindowService;
import com.calverex.smart.ipc.panel.api.base.utils.FoldableManager;
import com.calverex.smart.ipc.panel.api.base.utils.UploadFileHelper;
import com.calverex.smart.ipc.panel.api.bean.ImageUrlGetBean;
import com.calverex.smart.ipc.panel.api.recognition.AbsCameraBirdIdentityService;
import com.calverex.smart.ipc.panel.api.recognition.IRecognitionView;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.enums.ThingDevicePublishModeEnum;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plugin object living as long as its container. The fields below hold the lazily created SDK
 * helpers and the state of the most recent asynchronous task, such as a pending upload-log
 * callback, a scan dialog or a file upload. Most public methods either answer at once from cached
 * state, or start an SDK operation and answer from its callback.
 */
public class TTTCameraManagerImpl extends ThingBaseUniPlugin implements ITTTCameraManager {
    static final String TAG = "TTTCameraManagerImpl";

    /**
     * Replaced by each getUploadSign call, so onContainerDestroy only destroys the instance made
     * by the most recent feature-image upload.
     */
    private PanelBusiness panelBusiness;

    /**
     * Created on first use by getCloudVideoCamera and shared by every video-message download.
     * cancelDownloadVideoMessageAttachment reads this field directly and fails with -1 while it is
     * still null.
     */
    private volatile IThingCloudVideo mCloudVideoCamera;
    /**
     * Per-device helpers keyed by devId, filled only by ensureCameraInfoReady. No method here
     * removes entries, so a holder and the listeners attached to it stay for the plugin's
     * lifetime.
     */
    private volatile Map<String, TTTCameraInfoHolder> infoHolderMap = new HashMap<>();
    /**
     * Created in the constructor and destroyed in onContainerDestroy. shareOrDownload silently
     * does nothing when it is null.
     */
    private MediaOperaHelper mediaOperaHelper;
    /**
     * Created by the first uploadFile call and reused afterwards. cancelUploadingAIFeatureImage
     * and onContainerDestroy use it to cancel a running upload.
     */
    private UploadFileHelper uploadFileHelper;

    /**
     * getCamera, getCloudCamera and getDpHelper all route through ensureCameraInfoReady. Asking
     * for any one of them therefore builds and registers the whole holder for that devId. The
     * camera returned may be null, which callers report as DEVICEKIT_DEVICE_ID_INVALID.
     */
    private IThingSmartCameraP2P getCamera(String devId) {
        TTTCameraInfoHolder holder = ensureCameraInfoReady(devId);
        return holder.getCamera();
    }

    private IThingCloudCamera getCloudCamera(String devId) {
        TTTCameraInfoHolder holder = ensureCameraInfoReady(devId);
        return holder.getCloudCamera();
    }

    private IThingIPCDpHelper getDpHelper(String devId) {
        TTTCameraInfoHolder holder = ensureCameraInfoReady(devId);
        return holder.getDpHelper();
    }

    /**
     * Double-checked lookup. The map is read once without a lock, and only on a miss is it read
     * again and filled inside the lock. Once a holder exists, later calls for the same devId
     * return the cached one with no locking.
     */
    private TTTCameraInfoHolder ensureCameraInfoReady(String devId) {
        TTTCameraInfoHolder holder = infoHolderMap.get(devId);
        if (holder == null) {
            // The lock is the class object, shared with ensureIPCToolReady. A holder is only ever
            // created while this lock is held, so one holder is built and its listeners attached
            // once per devId.
            synchronized (TTTCameraManagerImpl.class) {
                holder = infoHolderMap.get(devId);
                if (holder == null) {
                    holder = new TTTCameraInfoHolder(getUniContext(), devId);
                    // The DP listener is attached at creation time only. DP updates from every
                    // cached device therefore reach the single mOnDeviceChangedListener, which
                    // forwards them as onDeviceDpUpdate events.
                    holder.getDpHelper().addDevListener(mOnDeviceChangedListener);
                    infoHolderMap.put(devId, holder);
                    // The P2P listener is registered only when the holder yields a camera. A
                    // holder whose camera is null is still cached, and the P2P listener is never
                    // added to it later.
                    IThingSmartCameraP2P cameraP2P = holder.getCamera();
                    if (cameraP2P != null) {
                        cameraP2P.registerP2PCameraListener(mAbsP2pCameraListener);
                    }
                }
            }
        }
        return holder;
    }

    /**
     * Fold tracking starts here so isSupportLandscape can change before isSupportFullScreen is
     * asked. The media helper has to exist before any share or download request reaches
     * shareOrDownload.
     */
    public TTTCameraManagerImpl(TUNIContext mUniContext) {
        super(mUniContext);
        initFoldManager();
        mediaOperaHelper = new MediaOperaHelper();
    }

    /**
     * Scan dialog shown by showIdentifyingBirdView. A new call dismisses the previous dialog
     * before replacing it, and onContainerDestroy dismisses whatever is still set.
     */
    private BirdIdentificationScanDialog identificationScanDialog;

    @Override
    public void enableAudioNS(String devId, Boolean enable, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // The three audio switches share one pattern. The SDK result maps to an empty success or
        // INTERNAL_ERROR, ignoring the returned data and errCode. A null camera is reported as an
        // invalid device id without calling the SDK.
        IThingSmartCameraP2P camera = getCamera(devId);
        if (camera != null) {
            camera.enableAudioNS(enable, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    TUNIResultUtil.success(success);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
                }
            });
        }else{
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
        }
    }

    @Override
    public void enableAudioAGC(String devId, Boolean enable, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Same flow as enableAudioNS, applied to the AGC switch.
        IThingSmartCameraP2P camera = getCamera(devId);
        if (camera != null) {
            camera.enableAudioAGC(enable, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    TUNIResultUtil.success(success);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
                }
            });
        }else {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
        }
    }

    @Override
    public void enableAudioAEC(String devId, Boolean enable, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Same flow as enableAudioNS, applied to the AEC switch.
        IThingSmartCameraP2P camera = getCamera(devId);
        if (camera != null) {
            camera.enableAudioAEC(enable, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    TUNIResultUtil.success(success);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
                }
            });
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
        }
    }

    /**
     * Holds the service looked up by the last identification call, so onContainerDestroy can call
     * onDestroy on its presenter.
     */
    AbsCameraBirdIdentityService mAbsCameraBirdIdentityService;

    @Override
    public void startIdentifyingBirds(String identifier, String deviceId, ITUNIChannelCallback success, ITUNIChannelCallback<ThingPluginResult> fail) {

        // The storage permission is checked first, with request code 10. When it is not granted,
        // the failure channel receives errorCode -2903 with an empty message and no identification
        // starts.
        if (PermissionUtils.requestPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 10)) {
            // The service is resolved through MicroServiceManager by interface name. A null result
            // is reported as DEVICEKIT_SERVICE_NULL.
            mAbsCameraBirdIdentityService = (AbsCameraBirdIdentityService) MicroServiceManager.getInstance().
                    findServiceByInterface(AbsCameraBirdIdentityService.class.getName());

            if (mAbsCameraBirdIdentityService != null) {
                // Only onRecognitionEnd and getRecognitionContext do work. Toast, loading and
                // finishActivity requests from the presenter have no visible effect here.
                mAbsCameraBirdIdentityService.initPresenter(deviceId, new IRecognitionView() {
                    @Override
                    public void onServiceExpire() {
                    }

                    @Override
                    public void onRecognitionStart() {
                    }

                    @Override
                    public void onRecognitionEnd(int errorCode, JSONObject result) {
                        // 1: recognized, 2: cancelled (not reported as failure)
                        if(errorCode==1){
                            TUNIResultUtil.success(success);
                        }else if(errorCode!=2&&fail!=null){
                            ThingPluginResult errorResult = new ThingPluginResult();
                            errorResult.errorCode = errorCode;
                            errorResult.errorMsg = "";
                            fail.invoke(JSON.toJSONString(errorResult));
                        }
                    }

                    @Override
                    public void finishActivity() {
                    }

                    @Override
                    public void showToast(String tip) {
                    }

                    @Override
                    public void showToast(int resId) {
                    }

                    @Override
                    public void showLoading() {
                    }

                    @Override
                    public void showLoading(int resId) {
                    }

                    @Override
                    public void hideLoading() {
                    }

                    @Override
                    public Context getRecognitionContext() {
                        return TTTCameraManagerImpl.this.getActivity();
                    }

                });
                // onCreate must run before startBirdIdentity so the presenter is ready. The
                // outcome is reported later, only through onRecognitionEnd, so this method itself
                // never answers on success.
                mAbsCameraBirdIdentityService.getPresenter().onCreate();
                mAbsCameraBirdIdentityService.getPresenter().startBirdIdentity(identifier);
            } else {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "AbsCameraBirdIdentityService is null");
            }
        } else {
            if (fail != null) {
                ThingPluginResult errorResult = new ThingPluginResult();
                errorResult.errorCode = -2903;
                errorResult.errorMsg = "";
                fail.invoke(JSON.toJSONString(errorResult));
            }
        }
    }

    @Override
    public void cancelIdentifyingBirds(String identifier, String deviceId, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Looks the service up again rather than using mAbsCameraBirdIdentityService. Success is
        // reported whether or not there was a presenter to cancel.
        AbsCameraBirdIdentityService absCameraBirdIdentityService = (AbsCameraBirdIdentityService) MicroServiceManager.getInstance().
                findServiceByInterface(AbsCameraBirdIdentityService.class.getName());
        if (absCameraBirdIdentityService != null && absCameraBirdIdentityService.getPresenter() != null) {
            absCameraBirdIdentityService.getPresenter().cancelBirdIdentity();
        }
        TUNIResultUtil.success(success);
    }

    @Override
    public void isSupportCameraCover(String devId, Business.ResultListener<Boolean> listener) {
        // The answer arrives through the listener from IPCCoverImageUtil; no channel callback is
        // used.
        IPCCoverImageUtil.INSTANCE.isSupportCoverShow(devId, getContext(),listener);
    }

    @Override
    public void isSupportFullScreen(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        L.i(TAG, "isSupportFullScreen enter isSupportLandscape " + isSupportLandscape);
        // The result data is the cached fold flag. It is true unless the fold tracker has reported
        // a foldable window with fold direction 0.
        ThingPluginResult result = new ThingPluginResult();
        result.data = isSupportLandscape;
        if (success != null) {
            success.invoke(JSON.toJSONString(result));
        }
    }

    @Override
    public void downloadCloudPlayBack(JSONObject params, ITUNIChannelCallback<ThingPluginResult<com.alibaba.fastjson.JSONObject>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        L.i(TAG, "downloadCloudPlayBack enter");

        // Without storage permission, the failure channel gets -1 with an empty message and
        // nothing is fetched.
        if (PermissionUtils.requestPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 10)) {
            String deviceId = "";
            if (params.containsKey("deviceId")) {
                deviceId = params.getString("deviceId");
            }
            int prefix = 0;
            if (params.containsKey("prefix")) {
                prefix = params.getInteger("prefix");
            }
            // A missing or non-positive prefix ends the call with -1310 before any timeline
            // request is made.
            if (prefix <= 0) {
                L.d(TAG, "playCloudVideo fail prefix<=0");
                TUNIResultUtil.error(fail, -1310, "playCloudVideo fail prefix<=0");
                return;
            }
            ArrayList<Integer> prefixs = new ArrayList<>();
            prefixs.add(prefix);
            // The timeline is asked about this single prefix, and only the first TimePieceBean
            // returned is used to place the download window.
            getCloudCamera(deviceId).getTimeLineInfoWithPrefix(deviceId, prefixs, new IThingResultCallback<List<TimePieceBean>>() {
                @Override
                public void onSuccess(List<TimePieceBean> result) {
                    if (result != null && result.size() > 0) {
                        TimePieceBean timePieceBean = result.get(0);
                        if (timePieceBean != null) {
                            // Parameters are read again inside the callback. The clip's url and
                            // segment data are only needed once the timeline piece is known.
                            String deviceId = "";
                            if (params.containsKey("deviceId")) {
                                deviceId = params.getString("deviceId");
                            }
                            String url = "";
                            if (params.containsKey("url")) {
                                url = params.getString("url");
                            }
                            String encryptKey = "";
                            // The decryption key is the text after the last '@' of the url; for
                            // example, "clip@k1" gives "k1". A url without '@', or one ending in
                            // '@', yields an empty key and fails with -1310.
                            if (url.contains("@")) {
                                encryptKey = url.substring(url.lastIndexOf("@") + 1);
                            }
                            if (TextUtils.isEmpty(encryptKey)) {
                                L.d(TAG, "playCloudVideo fail encryptKey empty");
                                TUNIResultUtil.error(fail, -1310, "playCloudVideo fail encryptKey empty");
                                return;
                            }
                            // The piece's own segment size takes priority. The videoSegmentSize
                            // parameter is read only when the piece reports 0, and a result that
                            // is still not positive fails with -1310.
                            int videoSegmentSize = timePieceBean.getSegmentSize();
                            if (videoSegmentSize == 0 && params.containsKey("videoSegmentSize")) {
                                videoSegmentSize = params.getInteger("videoSegmentSize");
                            }
                            if (videoSegmentSize <= 0) {
                                L.d(TAG, "playCloudVideo fail videoSegmentSize<=0");
                                TUNIResultUtil.error(fail, -1310, "playCloudVideo fail videoSegmentSize<=0");
                                return;
                            }
                            JSONArray videoSegments = new JSONArray();
                            // videoSegments arrives as a JSON array string of offsets relative to
                            // the piece start. Only its first and last entries are used below.
                            if (params.containsKey("videoSegments")) {
                                videoSegments = JSON.parseArray(params.getString("videoSegments"));
                            }
                            if (videoSegments.isEmpty()) {
                                L.d(TAG, "playCloudVideo fail videoSegments empty");
                                TUNIResultUtil.error(fail, -1310, "playCloudVideo fail videoSegments empty");
                                return;
                            }

                            // Worked case: a piece starting at 1000, segments [0,10,20] and
                            // segment size 10 give a start of 1000+0=1000 and an end of
                            // 1000+20+10-1=1029. The end is inclusive, so it covers the whole last
                            // segment.
                            int startTime = timePieceBean.getStartTime() + videoSegments.getInteger(0);
                            int endTime = timePieceBean.getStartTime() + videoSegments.getInteger(videoSegments.size() - 1) + videoSegmentSize - 1;
                            // The output goes to recordPathSupportQ with a timestamped name.
                            // finishCallback rebuilds the same path plus ".mp4" to return it, so
                            // these two values must not change between start and finish.
                            String recordPath = IPCCameraUtils.recordPathSupportQ(deviceId);
                            String fileName = "download_" + System.currentTimeMillis();
                            IThingCloudCamera camera = getCloudCamera(deviceId);
                            String authorityJson = timePieceBean.getAuthorityJson();

                            // A start success is only recorded in the log; the caller hears of
                            // success only from finishCallback. A start failure is sent to fail
                            // with the SDK errCode.
                            OperationCallBack startCallback = new OperationCallBack() {
                                @Override
                                public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                                    L.i(TAG, "downloadCloudPlayBack startSuccess");

                                }

                                @Override
                                public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                                    L.i(TAG, "downloadCloudPlayBack startSuccess false errCode " + errCode);
                                    TUNIResultUtil.error(fail, errCode, "");

                                }
                            };
                            // Each progress step becomes an onCloudPlayBackDownloadProgress event
                            // whose map holds the position under "progress".
                            ProgressCallBack progressCallback = new ProgressCallBack() {
                                @Override
                                public void onProgress(int sessionId, int requestId, int pos, Object camera) {
                                    L.i(TAG, "downloadCloudPlayBack onProgress  " + pos);
                                    Map<String, Integer> progress = new HashMap<>();
                                    progress.put("progress", pos);
                                    TUNIEventBus.sendEvent(getUniContext(), "TUNIIPCCameraManager.onCloudPlayBackDownloadProgress", progress);
                                }
                            };
                            OperationCallBack finishCallback = new OperationCallBack() {
                                @Override
                                public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                                    L.i(TAG, "downloadCloudPlayBack finishSuccess ");
                                    JSONObject finish = new JSONObject();
                                    finish.put("path", recordPath + fileName + ".mp4");
                                    TUNIResultUtil.success(success, finish);
                                }

                                @Override
                                public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                                    L.i(TAG, "downloadCloudPlayBack finishSuccess false errCode " + errCode);
                                    TUNIResultUtil.error(fail, errCode, "");
                                }
                            };
                            // Starts the SDK download with the window, the piece's authority JSON
                            // and the key. The three callbacks above report start, progress and
                            // completion separately.
                            camera.startCloudDataDownload(startTime, endTime, authorityJson, encryptKey, recordPath, fileName, startCallback, progressCallback, finishCallback);
                        }
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    L.i(TAG, "downloadCloudPlayBack finishSuccess false errCode " + errorCode);
                    // Timeline errors reach the caller as -1 with the service message. The service
                    // error code is written only to the log.
                    TUNIResultUtil.error(fail, -1, errorMessage);
                }
            });
        } else {
            TUNIResultUtil.error(fail, -1, "");
        }
    }

    @Override
    public void cancelDownloadCloudPlayBack(String devId, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        L.i(TAG, "cancelDownloadCloudPlayBack enter");
        // Stops the cloud-data download on the cloud camera for devId and maps the SDK result to
        // success or to fail with its errCode.
        getCloudCamera(devId).stopCloudDataDownload(new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                TUNIResultUtil.success(success);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                TUNIResultUtil.error(fail, errCode, "");
            }
        });
    }

    @Override
    public void getCameraCoverByDevId(String devId, CoverCallback callback) {
        // The cover image is delivered straight to the CoverCallback by IPCCoverImageUtil.
        IPCCoverImageUtil.INSTANCE.getLatestCoverImage(devId, callback);
    }

    /**
     * IPC tool obtained once from ThingIPCSdk. Its upload-log listener is registered in the same
     * locked block, so the listener is attached only once.
     */
    private volatile IThingIPCTool mThingIPCTool;

    /**
     * Double-checked creation under the class lock also used by ensureCameraInfoReady. The first
     * caller fetches the tool and registers mCameraUploadLogListener; later callers get the cached
     * tool.
     */
    private IThingIPCTool ensureIPCToolReady() {
        if (mThingIPCTool == null) {
            synchronized (TTTCameraManagerImpl.class) {
                if (mThingIPCTool == null) {
                    mThingIPCTool = ThingIPCSdk.getTool();
                    // One long-lived listener forwards each upload-log result to whichever
                    // callback deliverUploadLogCmd stored last.
                    mCameraUploadLogListener = new CameraUploadLogListener() {
                        @Override
                        public void onCameraUploadLogResult(String deviceId, boolean result, Map<String, Object> extInfo) {
                            L.i(TAG, "onCameraUploadLogResult,deviceId=" + deviceId + ",result=" + result);
                            if(mCameraUploadLogCallback!=null) {
                                mCameraUploadLogCallback.onCameraUploadLogResult(deviceId, result, extInfo);
                            }
                            // Clearing after the first result means each stored callback receives
                            // at most one result through this listener. A later result with no
                            // pending command is only recorded in the log.
                            mCameraUploadLogCallback = null;
                        }
                    };
                    mThingIPCTool.registerUploadLogListener(mCameraUploadLogListener);
                }
            }
        }
        return mThingIPCTool;
    }

    @Override
    public void isDeviceSupportUploadLog(String devId, ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        IThingIPCTool thingIPCTool = ensureIPCToolReady();
        // Answered synchronously from the tool's capability check; no device round trip appears in
        // this method.
        boolean ret = thingIPCTool.hasRespondToUploadLogCmdAbility(devId);
        L.i(TAG, "isDeviceSupportUploadLog ret=" + ret);
        TUNIResultUtil.success(success, ret);
    }

    /**
     * Pending callback for the latest upload-log command. A new deliverUploadLogCmd replaces it,
     * so an earlier caller whose result has not arrived yet is no longer notified.
     */
    private CameraUploadLogListener mCameraUploadLogCallback;
    private CameraUploadLogListener mCameraUploadLogListener;

    @Override
    public void deliverUploadLogCmd(String devId, long timeout, CameraUploadLogListener callBack) {
        IThingIPCTool thingIPCTool = ensureIPCToolReady();
        // Stored before the command is sent, so a result reaching mCameraUploadLogListener right
        // away finds the callback already in place.
        mCameraUploadLogCallback = callBack;
        L.i(TAG, "deliverUploadLogCmd enter");
        thingIPCTool.deliverUploadLogCmd(devId, timeout, new OperationDelegateCallBack() {
            // Acceptance of the command is not the outcome. The real result comes later through
            // mCameraUploadLogListener, so nothing is reported here.
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                // If sending fails, the caller gets result false with null extInfo, and the
                // pending callback is cleared so a stray later result is not delivered to it.
                if (callBack != null) {
                    callBack.onCameraUploadLogResult(devId, false, null);
                }
                mCameraUploadLogCallback = null;
            }
        });
    }

    @Override
    public void publishDps(String devId, Map<String, Object> mapDps, Integer mode, Map<String, Object> options, ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // An empty devId is rejected before any helper is created for it.
        if(TextUtils.isEmpty(devId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }
        // Devices whose DP helper supports offline DPs publish through that helper. The mode
        // argument is not used on this route.
        if (getDpHelper(devId).isSupportDPOffline()) {
            getDpHelper(devId).publishDPForOfflineDp(JSONObject.toJSONString(mapDps), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_PUBLISH_DPS_ERROR, code, error);
                }

                @Override
                public void onSuccess() {
                    TUNIResultUtil.success(success, true);
                }
            });
        } else {
            // The other route needs the device plugin, a device instance and a cached DeviceBean.
            // A missing plugin or bean is reported as an invalid device id, and a missing device
            // instance as DEVICEKIT_SERVICE_NULL.
            IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
            if (iThingDevicePlugin == null) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
                return;
            }
            IThingDevice iThingDevice = iThingDevicePlugin.newDeviceInstance(devId);
            if (iThingDevice == null) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IThingDevice is null");
                return;
            }

            DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
            if (deviceBean == null) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
                return;
            }
            // Low-power devices get a wake request before the DPs are sent; its callback is null,
            // so the publish does not wait for the wake to finish.
            if (deviceBean.isSupportLowPowerWakeUp()) {
                ThingOSDevice.getDeviceOperator().lowPowerDeviceAwake(devId, 0, null);
            }
            String dps = JSONObject.toJSONString(mapDps);
            // The DP map is sent as one JSON string, and getPublishMode chooses the channel from
            // the caller's numeric mode.
            iThingDevice.publishDps(dps, getPublishMode(mode), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_PUBLISH_DPS_ERROR, code, error);
                }

                @Override
                public void onSuccess() {
                    TUNIResultUtil.success(success, true);
                }
            });
        }
    }

    /**
     * Maps the caller's number to a publish channel: null gives Auto, 0 gives Local, 1 gives Http
     * and 3 gives Mqtt. Any other value, 2 included, falls back to Auto.
     */
    public ThingDevicePublishModeEnum getPublishMode(Integer mode) {
        if (mode == null) {
            return ThingDevicePublishModeEnum.ThingDevicePublishModeAuto;
        }
        switch (mode) {
            case 0:
                return ThingDevicePublishModeEnum.ThingDevicePublishModeLocal;
            case 1:
                return ThingDevicePublishModeEnum.ThingDevicePublishModeHttp;
            case 3:
                return ThingDevicePublishModeEnum.ThingDevicePublishModeMqtt;
        }
        return ThingDevicePublishModeEnum.ThingDevicePublishModeAuto;
    }

    @Override
    public void startDownloadVideoMessage(com.alibaba.fastjson.JSONObject params, String deviceId, ITUNIChannelCallback<ThingPluginResult<com.alibaba.fastjson.JSONObject>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Without storage permission, fail receives -1 with an empty message.
        if (PermissionUtils.requestPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 10)) {
            String url = "";
            if (params.containsKey("path")) {
                url = params.getString("path");
            }
            String encryptKey = "";
            if (params.containsKey("encryptKey")) {
                encryptKey = params.getString("encryptKey");
            }
            // savePath chooses the target folder: 0 uses DOWNLOAD_PATH and any other value uses
            // the device's record folder. Values 0 and 2 also add the result to the album when the
            // download finishes.
            int savePath = 0;
            if (params.containsKey("savePath")) {
                savePath = params.getInteger("savePath");
            }
            int rotateMode = 0;
            if (params.containsKey("rotateMode")) {
                rotateMode = params.getInteger("rotateMode");
            }

            // A missing or empty "path" stops the call with -1310 before the player is created.
            if (TextUtils.isEmpty(url)) {
                L.d(TAG, "startDownloadVideoMessage fail url empty");
                TUNIResultUtil.error(fail, -1310, "startDownloadVideoMessage fail url empty");
                return;
            }
            String filePath;
            if (savePath == 0) {
                filePath = IPCCameraUtils.DOWNLOAD_PATH;
            } else {
                filePath = IPCCameraUtils.recordPath(deviceId);
            }

            // The query part is stripped before hashing, so "a/b.mp4?t=1" and "a/b.mp4?t=2" hash
            // the same "a/b.mp4". The millisecond timestamp still keeps each file name unique.
            String playUrl = url;
            if (url.contains("?")) {
                playUrl = url.substring(0, url.lastIndexOf('?'));
            }
            // The video and its thumbnail share one base name and differ only in their .mp4 and
            // .jpg endings.
            String fileName = MD5Utils.str2md5(playUrl) + "_" + System.currentTimeMillis();
            String mp4fileName = fileName + ".mp4";
            String thumbName = fileName + ".jpg";
            // savePath is reassigned above, so an effectively final copy is needed before the
            // anonymous callbacks can read it, as Java requires for captured locals.
            int finalSavePath = savePath;
            String filePathBase = filePath;
            // The shared video-message player runs the download; the key and rotateMode are passed
            // through unchanged.
            getCloudVideoCamera().startVideoMessageDownload(url, encryptKey, filePath, mp4fileName, thumbName, rotateMode, new OperationCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                    L.i(TAG, "startVideoMessageDownload start");
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                    L.i(TAG, "startVideoMessageDownload failed");
                    if (fail != null) {
                        // A start failure goes out with a null code and the SDK errCode as the
                        // message text.
                        TUNIResultUtil.error(fail, null, String.valueOf(errCode));
                    }
                }
            }, new ProgressCallBack() {
                @Override
                public void onProgress(int sessionId, int requestId, int pos, Object camera) {
                    L.i(TAG, "startVideoMessageDownload progress:" + pos);
                    Map<String, Integer> progress = new HashMap<>();
                    progress.put("progress", pos);
                    // Progress is posted as an onDownloadMessageVideoProgress event rather than
                    // through the callbacks.
                    TUNIEventBus.sendEvent(getUniContext(), "TUNIIPCCameraManager.onDownloadMessageVideoProgress", progress);
                }
            }, new OperationCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                    // The finished event carries the raw file path and is sent before any album
                    // handling. The success payload below may hold a different path.
                    String downloadPath = filePathBase + mp4fileName;
                    L.i(TAG, "startVideoMessageDownload success:" + downloadPath);

                    Map<String, String> progress = new HashMap<>();
                    progress.put("filePath", downloadPath);
                    TUNIEventBus.sendEvent(getUniContext(), "TUNIIPCCameraManager.onDownloadMessageVideoFinished", progress);

                    // For targets 0 and 2, notifyAlbum is asked to register the file, and the path
                    // it returns replaces the one sent back in success.
                    if (finalSavePath == 0 || finalSavePath == 2) {
                        MediaScannerUtils mediaScannerUtils = new MediaScannerUtils(AppUtils.getContext());
                        downloadPath = mediaScannerUtils.notifyAlbum(downloadPath, "video/mp4");
                    }

                    if (success != null) {
                        com.alibaba.fastjson.JSONObject finish = new com.alibaba.fastjson.JSONObject();
                        finish.put("path", downloadPath);
                        TUNIResultUtil.success(success, finish);
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                    L.i(TAG, "startVideoMessageDownload fail");
                    TUNIResultUtil.error(fail, errCode, "");
                }
            });
        } else {
            TUNIResultUtil.error(fail, -1, "");
        }
    }

    @Override
    public void cancelDownloadVideoMessageAttachment(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Cancelling only works after a download or createMediaDevice has created the shared
        // player; before that, fail gets -1.
        if (mCloudVideoCamera == null) {
            L.e(TAG, "IThingCloudVideo is unCreated");
            TUNIResultUtil.error(fail, -1, "IThingCloudVideo is unCreated");
            return;
        }
        mCloudVideoCamera.cancelCloudDataDownload(new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                L.i(TAG, "cancelDownloadVideoMessageAttachment success");
                TUNIResultUtil.success(success);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                L.i(TAG, "cancelDownloadVideoMessageAttachment fail, errCode " + errCode);
                TUNIResultUtil.error(fail, errCode, "");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Activity results are only logged; no request code is handled here.
        L.d(TAG, "----onActivityResult----");

    }

    private FoldableManager mFoldableManager;
    /**
     * Starts true. The fold callback can only set it to false, so once cleared it stays false for
     * this instance.
     */
    private boolean isSupportLandscape = true;

    private void initFoldManager() {
        // Without a context no fold tracker is created; isSupportLandscape then stays true and the
        // resume and pause hooks do nothing.
        if (getContext() == null) {
            return;
        }

        mFoldableManager = new FoldableManager();
        mFoldableManager.initWindowInfoTracker(getContext(), (isFoldable, foldDirection) -> {

            L.i(TAG, "FoldableManager callback foldable " + isFoldable + " foldDirection " + foldDirection);
            // Only a foldable window with fold direction 0 turns landscape support off; every
            // other report leaves the flag unchanged.
            if (isFoldable && foldDirection == 0) {
                isSupportLandscape = false;
            }
        });
    }

    @Override
    public void onContainerResume() {
        L.d(TAG, "----onContainerResume----");

        if (mFoldableManager != null) {
            // The window-layout listener is attached on resume and removed on pause, so fold
            // changes are tracked only while the container is in the foreground.
            mFoldableManager.addWindowLayoutInfoListener(getContext());
        }
    }

    @Override
    public void onContainerPause() {
        L.d(TAG, "----onContainerPause----");
        if (mFoldableManager != null) {
            mFoldableManager.removeWindowLayoutInfoListener();
        }
    }

    @Override
    public void onContainerDestroy() {
        L.d(TAG, "----onContainerDestroy----");
        // The dialog is dismissed before the presenter is destroyed, so a visible scan view does
        // not outlive its presenter.
        if (identificationScanDialog != null) {
            identificationScanDialog.dismiss();
        }
        if (mAbsCameraBirdIdentityService != null && mAbsCameraBirdIdentityService.getPresenter() != null) {
            mAbsCameraBirdIdentityService.getPresenter().onDestroy();
        }
        if (mMqttCameraMap != null) {
            // Every cached MQTT manager unregisters its device listener, and then the map is
            // emptied, so a later wakeUpDoorBell builds a fresh manager.
            mMqttCameraMap.forEach((s, thingMqttCameraDeviceManager) -> {
                thingMqttCameraDeviceManager.unRegistorThingDeviceListener();
            });
            mMqttCameraMap.clear();
        }

        // 与媒资浏览相关
        if (mediaOperaHelper != null) {
            mediaOperaHelper.destroy();
        }

        // These steps end the latest upload-sign request and cancel a running feature-image
        // upload, if either exists.
        if(panelBusiness!=null) {
            panelBusiness.onDestroy();
        }
        if(uploadFileHelper!=null){
            uploadFileHelper.cancelFileUpload();
        }
    }


    /*****************图片和云视频资源分享****************/

    @Override
    public void downloadResourceToPhoneAlbum(String deviceId, int resourceType, String path, String encryptKey,
            ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Download and share share one path; the isShare flag false asks only for the file to be
        // saved.
        shareOrDownload(deviceId, resourceType, path, encryptKey, false, success, fail);
    }

    @Override
    public void shareResourceBySystem(String deviceId, int resourceType, String path, String pathToShare,
            String encryptKey, ITUNIChannelCallback<ThingPluginResult> success,
            ITUNIChannelCallback<ThingPluginResult> fail) {
        // A ready local file in pathToShare is shared directly; resourceType 0 passes true for the
        // image case. Otherwise the resource is first fetched with isShare true.
        if (!TextUtils.isEmpty(pathToShare)) {
            ShareUtil.INSTANCE.share(getContext(), pathToShare, resourceType == 0, new ICameraMediaCallback.DownloadCallback() {
                @Override
                public void onSuccess(String path) {
                    if (success != null) {
                        success.invoke(path);
                    }
                }

                @Override
                public void onFailed(String error) {
                    if (fail != null) {
                        fail.invoke(error);
                    }
                }
            });
        } else {
            shareOrDownload(deviceId, resourceType, path, encryptKey, true, success, fail);
        }
    }


    /**
     * resourceType 0 is treated as an image and any other value as a cloud video. Both branches
     * pass two callbacks: MediaShareCallback failures carry the helper's own code, while
     * DownloadCallback failures are sent as -9999 with the error text.
     */
    private void shareOrDownload(String deviceId, int resourceType, String path, String encryptKey, boolean isShare,
            ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (mediaOperaHelper != null) {
            if (resourceType == 0) {
                mediaOperaHelper.shareOrDownloadImage(getContext(), path, encryptKey, new MediaOperaHelper.MediaShareCallback() {
                    @Override
                    public void onSuccess(String filePath) {
                        if (success != null) {
                            // Success hands back the plain file path string, not a
                            // ThingPluginResult JSON.
                            success.invoke(filePath);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                        if (fail != null) {
                            ThingPluginResult errorResult = new ThingPluginResult();
                            errorResult.errorCode = errorCode;
                            errorResult.errorMsg = msg;
                            fail.invoke(JSON.toJSONString(errorResult));
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                    }
                }, new ICameraMediaCallback.DownloadCallback() {

                    @Override
                    public void onSuccess(String path) {
                        if(success != null) {
                            success.invoke(path);
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        if(fail != null) {
                            ThingPluginResult errorResult = new ThingPluginResult();
                            errorResult.errorCode = -9999;
                            errorResult.errorMsg = error;
                            fail.invoke(JSON.toJSONString(errorResult));
                        }
                    }
                }, isShare);
            } else {
                // For cloud video the deviceId is passed along with the path and key. Callback
                // handling is the same as in the image branch.
                mediaOperaHelper.shareOrDownloadCloudVideo(getContext(), deviceId, path, encryptKey,
                        new MediaOperaHelper.MediaShareCallback() {
                    @Override
                    public void onSuccess(String filePath) {
                        if (success != null) {
                            success.invoke(filePath);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                        if (fail != null) {
                            ThingPluginResult errorResult = new ThingPluginResult();
                            errorResult.errorCode = errorCode;
                            errorResult.errorMsg = msg;
                            fail.invoke(JSON.toJSONString(errorResult));
                        }
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                }, new ICameraMediaCallback.DownloadCallback() {
                    @Override
                    public void onSuccess(String path) {
                        if (success != null) {
                            success.invoke(path);
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        if (fail != null) {
                            ThingPluginResult errorResult = new ThingPluginResult();
                            errorResult.errorCode = -9999;
                            errorResult.errorMsg = error;
                            fail.invoke(JSON.toJSONString(errorResult));
                        }
                    }
                }, isShare);
            }
        }
    }

    @Override
    public void isSupportFloatWindow(ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // The service is looked up once by getCameraFloatWindowService and reused afterwards.
        boolean isSupport = getCameraFloatWindowService().isSupportFloatWindow();
        TUNIResultUtil.success(success, isSupport);
    }

    private AbsCameraFloatWindowService mCameraFloatWindowService;

    /**
     * Lazy lookup of the float window service by interface name. The result is cached only when
     * the lookup found it, so a null result is looked up again next time.
     */
    private AbsCameraFloatWindowService getCameraFloatWindowService() {
        if (mCameraFloatWindowService == null) {
            mCameraFloatWindowService = (AbsCameraFloatWindowService) MicroServiceManager.getInstance().
                    findServiceByInterface(AbsCameraFloatWindowService.class.getName());
        }
        return mCameraFloatWindowService;
    }

    /**
     * Set to the devId of the last float window opened successfully.
     */
    private String floatWindowDevId;

    @Override
    public void openFloatWindow(String devId, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        getCameraFloatWindowService().openFloatWindow(getActivity(), devId, new AbsCameraFloatWindowService.Callback() {
            @Override
            public void onResult(boolean result) {
                // On success, the caller is answered first, and then the hosting activity is
                // finished so the float window takes over. A false result is reported as
                // INTERNAL_ERROR.
                if (result) {
                    TUNIResultUtil.success(success);
                    floatWindowDevId = devId;
                    getActivity().finish();
                } else {
                    TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
                }
            }
        });
    }

    /**
     * One preferences reader, cached for the devId in sharedPreferencesDevId.
     */
    private SharedPreferencesUtil sharedPreferencesUtil;
    private String sharedPreferencesDevId;

    /** The stored settings of the given camera, opened again when another camera is asked for. */
    private SharedPreferencesUtil preferencesOf(String devId) {
        // The reader is rebuilt whenever another devId is asked for. Alternating between two
        // cameras therefore reopens the preferences on every switch.
        if (sharedPreferencesUtil == null || !TextUtils.equals(sharedPreferencesDevId, devId)) {
            sharedPreferencesUtil = new SharedPreferencesUtil(getActivity(), devId);
            sharedPreferencesDevId = devId;
        }
        return sharedPreferencesUtil;
    }

    /**
     * is support audio talk
     */
    @Override
    public void isSupportedTalk(String deviceId, ITUNIChannelCallback<ThingPluginResult<Boolean>> success,
            ITUNIChannelCallback<ThingPluginResult> fail) {
        SharedPreferencesUtil preferencesUtil = preferencesOf(deviceId);
        // Talk is reported as supported when the stored capability count is 2, or when the count
        // is 1 and the single capability value is 2. A missing key reads as -1, and every other
        // case gives false; fail is never used.
        int hard_count = preferencesUtil.getIntValue("hardwareCapability_count", -1);
        if (hard_count == 2) {
            TUNIResultUtil.success(success, true);
        } else if (hard_count == 1) {
            int hard_capability = preferencesUtil.getIntValue("hardwareCapability", -1);
            if (hard_capability == 2) {
                TUNIResultUtil.success(success, true);
            } else {
                TUNIResultUtil.success(success, false);
            }
        } else {
            TUNIResultUtil.success(success, false);
        }
    }

    /**
     * getCurrentSupportedTalkMode
     */
    @Override
    public void getCurrentSupportedTalkMode(String deviceId, ITUNIChannelCallback<ThingPluginResult<Integer>> success,
            ITUNIChannelCallback<ThingPluginResult> fail) {
        SharedPreferencesUtil preferencesUtil = preferencesOf(deviceId);
        // A stored call mode is returned directly. Only -1, meaning nothing is stored, triggers a
        // device-ability query.
        int callmode = preferencesUtil.getIntValue("callmode", -1);
        if (callmode == -1) {
            ThingIPCSdk.getCameraInstance().getCameraConfig(deviceId).queryDeviceAbility(deviceId,
                    new IThingDataCallback<DeviceAbilityBean>() {
                        @Override
                        public void onSuccess(DeviceAbilityBean deviceAbilityBean) {
                            if (deviceAbilityBean != null) {
                                DeviceAbilityBean.AudioAttributesBean audioAttributesBean = deviceAbilityBean.getAudioAttributes();
                                // The preference is read again inside the callback, so a value
                                // stored while the query was running still wins over the device
                                // ability.
                                int callmode = preferencesUtil.getIntValue("callmode", -1);
                                if (audioAttributesBean != null && callmode == -1) {
                                    List<Integer> callmodes = audioAttributesBean.getCallMode();
                                    if (callmodes != null && !callmodes.isEmpty()) {
                                        // The first call mode in the ability list is used. With no
                                        // list or an empty list, -1 is returned as the result.
                                        callmode = callmodes.get(0);
                                    }
                                }
                                TUNIResultUtil.success(success, callmode);
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            L.e(TAG, "getCurrentSupportedTalkMode error:" + errorCode + " errorMessage:" + errorMessage);
                            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
                        }
                    });

        } else {
            TUNIResultUtil.success(success, callmode);
        }
    }

    /**
     * createMediaDevice
     */
    @Override
    public void createMediaDevice(String deviceId, ITUNIChannelCallback<ThingPluginResult> success,
            ITUNIChannelCallback<ThingPluginResult> fail) {
        // The cloud device is created on the shared video-message player, with the app cache
        // folder as its working path.
        String cachePath = AppUtils.getContext().getCacheDir().getPath();
        getCloudVideoCamera().createCloudDevice(cachePath, deviceId, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                TUNIResultUtil.success(success);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
            }
        });
    }

    /**
     * wakeUpDoorbell
     */
    @Override
    public void wakeUpDoorBell(String deviceId, ITUNIChannelCallback<ThingPluginResult> success,
            ITUNIChannelCallback<ThingPluginResult> fail) {
        // Builds or reuses the device's MQTT manager. Success is reported right after
        // enableWirelessWake is called, without waiting for the device to answer.
        IThingMqttCameraDeviceManager iThingMqttCameraDeviceManager = getMqttCamera(deviceId);
        if (iThingMqttCameraDeviceManager != null) {
            iThingMqttCameraDeviceManager.enableWirelessWake();
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
        }
    }

    @Override
    public void enableVoiceEffect(String devId, int mode, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        IThingSmartCameraP2P camera = getCamera(devId);
        if (camera != null) {
            // The effect is applied on the live camera and stored under
            // "camera_doorbell_voice_changer", so getLastAudioEffect can report it later.
            camera.setAudioEffect(mode);
            preferencesOf(devId).putIntValue("camera_doorbell_voice_changer", mode);

            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
        }
    }

    @Override
    public void getLastAudioEffect(String devId, ITUNIChannelCallback<ThingPluginResult<Integer>> success,
            ITUNIChannelCallback<ThingPluginResult> fail) {
        // Reads the value stored by enableVoiceEffect; a device that never set one reports 0.
        int mode = preferencesOf(devId).getIntValue("camera_doorbell_voice_changer", 0);
        L.i(TAG, "getLastAudioEffect =" + mode);
        TUNIResultUtil.success(success, mode);
    }

    /**
     * MQTT managers keyed by devId, created by getMqttCamera and cleared in onContainerDestroy
     * after their listeners are unregistered.
     */
    private volatile Map<String, IThingMqttCameraDeviceManager> mMqttCameraMap = new HashMap<>();

    private IThingMqttCameraDeviceManager getMqttCamera(String devId) {
        IThingMqttCameraDeviceManager iThingMqttCameraDeviceManager = mMqttCameraMap.get(devId);
        if (iThingMqttCameraDeviceManager == null) {
            // The lock here is this instance, not the class object used for the camera holders, so
            // the two caches do not block each other.
            synchronized (this) {
                iThingMqttCameraDeviceManager = mMqttCameraMap.get(devId);
                if (iThingMqttCameraDeviceManager == null) {
                    L.i(TAG, "getMqttManager " + devId);
                    // Each new manager registers its device listener before it is cached;
                    // onContainerDestroy undoes that registration.
                    iThingMqttCameraDeviceManager = new MqttIPCCameraDeviceManager(devId, this);
                    iThingMqttCameraDeviceManager.registorThingDeviceListener();
                    mMqttCameraMap.put(devId, iThingMqttCameraDeviceManager);
                }
            }
        }
        return iThingMqttCameraDeviceManager;
    }

    @Override
    public void isConnected(String devId, ITUNIChannelCallback<ThingPluginResult<Boolean>> success,
            ITUNIChannelCallback<ThingPluginResult> fail) {
        IThingSmartCameraP2P mP2PCamera = getCamera(devId);
        if (mP2PCamera != null) {
            // The SDK answers asynchronously with data as text. Only an exact "true" counts as
            // connected, and an SDK failure is reported as success with false rather than through
            // fail.
            mP2PCamera.isConnecting(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    boolean res = TextUtils.equals("true", data);
                    L.i(TAG, "TTT isConnected " + res);
                    TUNIResultUtil.success(success, res);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    L.i(TAG, "TTT isConnected false");
                    TUNIResultUtil.success(success, false);
                }
            });
        } else {
            L.i(TAG, " mP2PCamera == null TTT isConnected false");
            TUNIResultUtil.success(success, false);
        }
    }

    @Override
    public void isConnecting(String devId, ITUNIChannelCallback<ThingPluginResult<Boolean>> success,
            ITUNIChannelCallback<ThingPluginResult> fail) {
        // Answered synchronously from the camera's current status. A null camera gives false.
        TUNIResultUtil.success(success, isConnecting(devId));
    }

    private boolean isConnecting(String devId) {
        boolean isConnecting = false;
        IThingSmartCameraP2P mP2PCamera = getCamera(devId);
        if (mP2PCamera != null) {
            CameraStatus cameraStatus = mP2PCamera.getCameraStatus();
            isConnecting = cameraStatus.isDoingConnect();
        }
        L.i(TAG, "isConnecting " + isConnecting);
        return isConnecting;
    }

    @Override
    public void connect(String devId, ITUNIChannelCallback<ThingPluginResult> success,
            ITUNIChannelCallback<ThingPluginResult> fail) {
        IThingSmartCameraP2P p2pCamera = getCamera(devId);
        // Connecting needs both a cached DeviceBean and a camera; if either is missing, the call
        // fails as an invalid device id without contacting the SDK.
        DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        if (deviceBean != null && p2pCamera != null) {
            p2pCamera.connectWithDevId(devId, new OperationDelegateCallBack() {

                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    L.i(TAG, "TTT connectIPC success");
                    TUNIResultUtil.success(success);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    L.i(TAG, "TTT connectIPC failure,errCode:" + errCode);
                    TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
                }
            });
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
        }
    }

    @Override
    public void disconnect(String devId, ITUNIChannelCallback<ThingPluginResult> success,
            ITUNIChannelCallback<ThingPluginResult> fail) {
        // Disconnect only needs the camera. SDK failures become INTERNAL_ERROR, and the errCode is
        // kept only in the log.
        IThingSmartCameraP2P p2pCamera = getCamera(devId);
        if (p2pCamera != null) {
            p2pCamera.disconnect(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    L.i(TAG, "TTT disconnectIPC success");
                    TUNIResultUtil.success(success);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    L.i(TAG, "TTT disconnectIPC failure,errCode:" + errCode);
                    TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);

                }
            });
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
        }

    }


    /**
     * Shared by every DP helper registered in ensureCameraInfoReady. Only DP updates are
     * forwarded; info, removal and status changes are ignored.
     */
    private OnDeviceChangedListener mOnDeviceChangedListener = new OnDeviceChangedListener() {
        @Override
        public void onDeviceInfoUpdate() {

        }

        @Override
        public void onDeviceRemoved() {

        }

        @Override
        public void onDeviceDpUpdate(String dps) {
            Map<String, String> map = new HashMap<>();
            // The raw DP string is posted under "dpCode" without a devId. A listener for this
            // event cannot tell from the payload alone which device it came from.
            map.put("dpCode", dps);
            TUNIEventBus.sendEvent(getUniContext(), "TUNIIPCCameraManager.onDeviceDpUpdate", map);
        }

        @Override
        public void onDeviceStatusChanged(boolean isOnLine) {

        }

        @Override
        public void onDeviceNetworkStatusChanged(boolean status) {

        }
    };

    /**
     * Double-checked creation under a lock on this instance, so the download, cancel and
     * create-device calls share a single player.
     */
    private IThingCloudVideo getCloudVideoCamera() {
        if (mCloudVideoCamera == null) {
            synchronized (this) {
                if (mCloudVideoCamera == null) {
                    mCloudVideoCamera = ThingIPCSdk.getMessage().createVideoMessagePlayer();
                }
            }
        }
        return mCloudVideoCamera;
    }

    /**
     * Registered on every camera that has a P2P camera. It only passes YUV frames on to the base
     * class, adding no handling of its own.
     */
    private AbsP2pCameraListener mAbsP2pCameraListener = new AbsP2pCameraListener() {
        @Override
        public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, ThingVideoFrameInfo videoFrameInfo, Object camera) {
            super.onReceiveFrameYUVData(sessionId, y, u, v, videoFrameInfo, camera);
        }
    };

    @Override
    public void enableDebugLog(String devId, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (success != null) {
            // Success is sent before the filter is set up, so the caller is answered even when no
            // debug log manager exists for devId.
            success.invoke("");
        }
        // filter
        CameraDebugLogManager mCameraDebugLogManager = CameraDebugLogManager.mCameraDebugLogManagerHolder.get(devId);
        // Logs already caught by the filter are sent once as one batch. Each later message is then
        // sent alone, as a one-element "logList", through the interception set below.
        if (mCameraDebugLogManager != null) {
            List<String> logList = mCameraDebugLogManager.getFilterLogList();
            if (logList != null) {
                com.alibaba.fastjson.JSONObject logJson = new com.alibaba.fastjson.JSONObject();
                com.alibaba.fastjson.JSONArray jsonArray = new com.alibaba.fastjson.JSONArray();
                jsonArray.addAll(logList);
                logJson.put("logList", jsonArray);
                TUNIEventBus.sendEvent(getUniContext(), "TUNIIPCCameraManager.onDebugLogHit", logJson.toJSONString());
            }
            mCameraDebugLogManager.setFilterLogInterception(new ILogInterception() {
                @Override
                public void log(int level, String tag, String msg) {
                    com.alibaba.fastjson.JSONObject logJson = new com.alibaba.fastjson.JSONObject();
                    com.alibaba.fastjson.JSONArray jsonArray = new com.alibaba.fastjson.JSONArray();
                    jsonArray.add(msg);
                    logJson.put("logList", jsonArray);
                    TUNIEventBus.sendEvent(getUniContext(), "TUNIIPCCameraManager.onDebugLogHit", logJson.toJSONString());
                }
            });
        }
    }

    @Override
    public void disableDebugLog(String devId, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        try {
            CameraDebugLogManager mCameraDebugLogManager = CameraDebugLogManager.mCameraDebugLogManagerHolder.get(devId);
            if (mCameraDebugLogManager != null) {
                // Removing the interception stops the onDebugLogHit events started by
                // enableDebugLog. An exception while doing so is reported as fail with an empty
                // string.
                mCameraDebugLogManager.setFilterLogInterception(null);
            }
            if (success != null) {
                success.invoke("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (fail != null) {
                fail.invoke("");
            }
        }
    }

    @Override
    public void uploadAppLog(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        SchemeService mSchemeService = (SchemeService) MicroContext.getServiceManager().findServiceByInterface(SchemeService.class.getName());
        if (mSchemeService != null) {
            // The log upload is only possible when the scheme service knows a module for
            // "upload_log_action" and an activity exists; otherwise fail gets "no function".
            String mClass = mSchemeService.getModuleClassByTarget("upload_log_action");
            if (mClass != null && getActivity() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("action", "doLogUpload");
                // Routing is posted to the UI thread, and success is invoked right away without
                // waiting for the route to run.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UrlRouter.execute(UrlRouter.makeBuilder(getActivity(), "upload_log_action", bundle));
                    }
                });
                success.invoke("");
            } else {
                fail.invoke("no function");
            }
        } else {
            fail.invoke("no function");
        }
    }

    @Override
    public void getVideoBitrateKbps(String devId, ITUNIChannelCallback<ThingPluginResult<String>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        IThingSmartCameraP2P camera = getCamera(devId);
        if (camera != null) {
            // The bitrate is returned as the string form of a double, for example "512.0".
            double videoBitRateKbps = camera.getVideoBitRateKbps();
            TUNIResultUtil.success(success, String.valueOf(videoBitRateKbps));
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
        }
    }

    @Override
    public void snapshotToSandbox(String devId, String savePath, ITUNIChannelCallback<ThingPluginResult> success,
            ITUNIChannelCallback<ThingPluginResult> fail) {
        IThingSmartCameraP2P camera = getCamera(devId);
        if (camera != null) {
            // The snapshot is written to the device's temporary snapshot folder and kept out of
            // the album. removeSnapshotFromSandbox deletes that same folder.
            IPCSnapshotConfig snapshotConfig = new IPCSnapshotConfig();
            snapshotConfig.setDictionary(IPCCameraUtils.tempSnapshotPath(devId));
            snapshotConfig.setSaveToAlbum(false);
            camera.snapshotWithConfig(getContext(), snapshotConfig, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    // Success receives the SDK's data string unchanged; a failure carries only the
                    // errCode.
                    success.invoke(data);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    ThingPluginResult errorResult = new ThingPluginResult();
                    errorResult.errorCode = errCode;
                    fail.invoke(JSON.toJSONString(errorResult));
                }
            });
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
        }
    }

    @Override
    public void showIdentifyingBirdView(String deviceId, String identifier, int scanViewTheme, String scanViewFrameColor, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {

        // The service is looked up only when the field is still empty. A null service is reported
        // further down, after the permission check.
        if (mAbsCameraBirdIdentityService == null) {
            mAbsCameraBirdIdentityService = (AbsCameraBirdIdentityService) MicroServiceManager.getInstance().
                    findServiceByInterface(AbsCameraBirdIdentityService.class.getName());
        }
        if (identificationScanDialog != null) {
            identificationScanDialog.dismiss();
        }
        // scanViewTheme 1 selects the black dialog style; any other value selects the white one.
        identificationScanDialog = new BirdIdentificationScanDialog(getContext(), scanViewTheme == 1 ? R.style.ipcBlackDialogTheme : R.style.ipcWhiteDialogTheme);
        // Tapping the dialog cancels identification and reports -2910. With a 2 from
        // onRecognitionEnd the caller is not reported a second time.
        identificationScanDialog.setOnDialogClickListener(() -> {
            if (mAbsCameraBirdIdentityService != null && mAbsCameraBirdIdentityService.getPresenter() != null) {
                mAbsCameraBirdIdentityService.getPresenter().cancelBirdIdentity();
            }
            if (fail != null) {
                ThingPluginResult errorResult = new ThingPluginResult();
                errorResult.errorCode = -2910;
                errorResult.errorMsg = "";
                fail.invoke(JSON.toJSONString(errorResult));
            }
        });
        try {
            // Color.parseColor throws on a null or malformed string; the failure is only logged,
            // and the dialog keeps its default frame color.
            identificationScanDialog.setScanFrameColor(Color.parseColor(scanViewFrameColor));
        } catch (Exception e) {
            L.e(TAG, "setScanFrameColor color failed:" + scanViewFrameColor);
        }

        if (PermissionUtils.requestPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 10)) {

            if (mAbsCameraBirdIdentityService != null) {
                mAbsCameraBirdIdentityService.initPresenter(deviceId, new IRecognitionView() {
                    @Override
                    public void onServiceExpire() {
                    }

                    @Override
                    public void onRecognitionStart() {
                    }

                    @Override
                    public void onRecognitionEnd(int errorCode, JSONObject result) {
                        // The dialog is closed whatever the outcome, before the result is passed
                        // on.
                        if (identificationScanDialog != null) {
                            identificationScanDialog.dismiss();
                        }
                        // 1: recognized, 2: cancelled (not reported as failure)
                        if (errorCode == 1) {
                            TUNIResultUtil.success(success);
                        } else if (errorCode != 2 && fail != null) {
                            ThingPluginResult errorResult = new ThingPluginResult();
                            errorResult.errorCode = errorCode;
                            errorResult.errorMsg = "";
                            fail.invoke(JSON.toJSONString(errorResult));
                        }
                    }

                    @Override
                    public void finishActivity() {
                    }

                    @Override
                    public void showToast(String tip) {
                    }

                    @Override
                    public void showToast(int resId) {
                    }

                    @Override
                    public void showLoading() {
                    }

                    @Override
                    public void showLoading(int resId) {
                    }

                    @Override
                    public void hideLoading() {
                    }

                    @Override
                    public Context getRecognitionContext() {
                        return getActivity();
                    }
                });
                mAbsCameraBirdIdentityService.getPresenter().onCreate();
                // The source image is fetched before identification starts. On success data is
                // used both as the scan image shown in the dialog and as the file path handed to
                // startBirdIdentity.
                mAbsCameraBirdIdentityService.getPresenter().getBirdIdentitySource(identifier, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        if (identificationScanDialog != null) {
                            identificationScanDialog.startScan(data);
                        }
                        mAbsCameraBirdIdentityService.getPresenter().startBirdIdentity(identifier, new File(data));

                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        // Without a source image, identification still starts, with a null file.
                        mAbsCameraBirdIdentityService.getPresenter().startBirdIdentity(identifier, null);
                    }
                });
            } else {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "AbsCameraBirdIdentityService is null");
            }
        } else {
            if (fail != null) {
                ThingPluginResult errorResult = new ThingPluginResult();
                errorResult.errorCode = -2903;
                errorResult.errorMsg = "";
                fail.invoke(JSON.toJSONString(errorResult));
            }
        }
    }

    @Override
    public void uploadAIFeatureImage(String deviceId, String identifier, String businessType, String contextType,
            String filePath, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // A missing file fails at once with -2901, before any upload sign is requested.
        File file = new File(filePath);
        if(!file.exists()){
            L.e(TAG, "uploadAIFeatureImage file is not exist");
            if (fail != null) {
                ThingPluginResult errorResult = new ThingPluginResult();
                errorResult.errorCode = -2901;
                errorResult.errorMsg = "file is not exist";
                fail.invoke(JSON.toJSONString(errorResult));
            }
            return;
        }

        // Two steps run in order: getUploadSign obtains the upload target, and uploadFile sends
        // the file to it. Failures of the sign step report -2902.
        getUploadSign(deviceId, identifier, file, contextType, businessType, new Business.ResultListener<ImageUrlGetBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ImageUrlGetBean bizResult, String apiName) {
                if (fail != null) {
                    ThingPluginResult errorResult = new ThingPluginResult();
                    errorResult.errorCode = -2902;
                    errorResult.errorMsg = bizResponse.errorMsg;
                    fail.invoke(JSON.toJSONString(errorResult));
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ImageUrlGetBean bizResult, String apiName) {
                // A successful response with no bean is treated as a sign failure, with -2902 and
                // no message.
                if (bizResult != null) {
                    uploadFile(file, bizResult, success, fail);
                }else if (fail != null) {
                    ThingPluginResult errorResult = new ThingPluginResult();
                    errorResult.errorCode = -2902;
                    fail.invoke(JSON.toJSONString(errorResult));
                }
            }
        });
    }

    /***************图片特征上传*********************/
    private void getUploadSign(String deviceId, String identifier, File file, String contextType, String businessType, Business.ResultListener<ImageUrlGetBean> listener) {
        L.i(TAG, "getUploadSign enter:" + deviceId);
        // A fresh PanelBusiness is made for each request and kept in the field, so
        // onContainerDestroy can destroy the latest one.
        panelBusiness = new PanelBusiness();
        panelBusiness.getUploadSign(deviceId, identifier, file, contextType, businessType, listener);
    }

    public void uploadFile(File file, ImageUrlGetBean imageUrlGetBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (uploadFileHelper == null) {
            uploadFileHelper = new UploadFileHelper(MicroContext.getApplication());
        }
        L.i(TAG, "uploadFile enter:" + file.getPath());
        // The upload uses the url, secret key and headers from the sign response. Progress values
        // are only written to the log and never reach the caller.
        uploadFileHelper.fileUpload(imageUrlGetBean.getUrl(), file, imageUrlGetBean.getSecretKey(), imageUrlGetBean.getHeaders(), aFloat -> {
            L.d(TAG, "uploadFile progress :" + aFloat);
            return null;
        }, result -> {
            L.i(TAG, "uploadFile: success: " + result.isSuccess());
            // On success the whole sign bean is returned as the result data. A failed upload
            // reports -2901 with the helper's error message.
            if (result.isSuccess()) {
                if (success != null) {
                    ThingPluginResult pluginResult = new ThingPluginResult();
                    pluginResult.data = imageUrlGetBean;
                    success.invoke(JSON.toJSONString(pluginResult));
                }
            } else if (fail != null) {
                ThingPluginResult errorResult = new ThingPluginResult();
                errorResult.errorCode = -2901;
                errorResult.errorMsg = result.getErrMsg();
                fail.invoke(JSON.toJSONString(errorResult));
            }
            return null;
        });
    }

    @Override
    public void cancelUploadingAIFeatureImage(String deviceId, String identifier,
            ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Cancels whatever upload the shared helper is running. Before any upload has started
        // there is no helper, and neither callback is invoked.
        if (uploadFileHelper != null) {
            uploadFileHelper.cancelFileUpload();
            if (success != null) {
                TUNIResultUtil.success(success);
            }
        }
    }

    @Override
    public void removeSnapshotFromSandbox(String deviceId, ITUNIChannelCallback<ThingPluginResult> success,
            ITUNIChannelCallback<ThingPluginResult> fail) {
        String delPath;
        // An empty deviceId deletes the whole temporary snapshot root; otherwise only that
        // device's snapshot folder is deleted.
        if (TextUtils.isEmpty(deviceId)) {
            delPath = IPCCameraUtils.TEMP_SNAPSHOT_PATH;
        } else {
            delPath = IPCCameraUtils.tempSnapshotPath(deviceId);
        }
        FileUtils.deletePath(delPath);
        if (success != null) {
            TUNIResultUtil.success(success);
        }
    }

    @Override
    public void removeResourceAtPath(String filePath,
            ITUNIChannelCallback<ThingPluginResult> success,
            ITUNIChannelCallback<ThingPluginResult> fail) {
        // only what lies in the camera's own folders or the panel's temporary folder is removed
        boolean allowed = false;
        // The path must fall inside at least one of three roots: the camera cache root, the files
        // root and the container's temp folder. Roots that come back empty are skipped.
        for (String dir : new String[]{IPCCameraUtils.getCacheRootPath(AppUtils.getContext()), IPCCameraUtils.filesRoot(),
                getUniContext().getExtraEnv().getTempDir()}) {
            // The OR accumulates across roots, so a match in any one of them allows the delete. A
            // null filePath leaves allowed false.
            allowed |= !TextUtils.isEmpty(dir) && filePath != null && isWithinDirectory(dir, new File(filePath));
        }
        if (!allowed) {
            // Paths outside every root are refused with -1 and nothing on disk is touched.
            TUNIResultUtil.error(fail, -1, "-1530_invalid path");
            return;
        }
        FileUtils.deletePath(filePath);
        if (success != null) {
            TUNIResultUtil.success(success);
        }
    }

    @Override
    public void downloadEncryptionImage(String devId, String imageUrl, String cryptKey, String saveName,
            ITUNIChannelCallback<ThingPluginResult> success,
            ITUNIChannelCallback<ThingPluginResult> fail) {
        // Files are laid out as tempDir, then "ipc_mini_params_photo_library/", then devId, then
        // saveName. deleteImages builds the same layout, so the two methods must change together.
        String libraryDir = getUniContext().getExtraEnv().getTempDir() + "ipc_mini_params_photo_library/";
        String dir = libraryDir + devId + "/";
        String filePath = dir + saveName;
        L.i(TAG, "downloadEncryptionImage enter:" + filePath);
        //判断文件是否存在
        File file = new File(filePath);
        // There are two containment checks. devId must not lead outside the library folder, and
        // saveName must not lead outside the device folder; for example, a saveName of "../x.jpg"
        // resolves outside dir and is refused.
        if (!isWithinDirectory(libraryDir, new File(dir)) || !isWithinDirectory(dir, file)) {
            TUNIResultUtil.error(fail, -1, "-1530_invalid path");
            return;
        }
        // An existing file is treated as already downloaded, and its path is returned without
        // fetching anything.
        if (file.exists()) {
            success.invoke(filePath);
            return;
        }

        // Decryption uses AES in CBC mode with PKCS5 padding, and the key bytes come straight from
        // cryptKey.
        String DEFAULT_ALGORITHM = "AES";
        String DEFAULT_FULL_ALGORITHM = "AES/CBC/PKCS5Padding";
        try {
            // 创建ImageRequestBuilder
            // 设置标志, 自动或者手机旋转, 禁止磁盘缓存
            // 如果密钥为空, 创建普通的Request   否则创建对应解密的Request
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                    .setRotationOptions(RotationOptions.autoRotateAtRenderTime()).disableDiskCache();
            ImageRequest mFrescoImageRequest;
            if (TextUtils.isEmpty(cryptKey)) {
                mFrescoImageRequest = builder.build();
            } else {
                mFrescoImageRequest = new DecryptImageRequest(builder, DEFAULT_ALGORITHM, DEFAULT_FULL_ALGORITHM, cryptKey.getBytes());
            }
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            // Fresco decodes the image, and CallerThreadExecutor runs the subscriber on whichever
            // thread delivers the result.
            DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(mFrescoImageRequest, this);
            BaseBitmapDataSubscriber subscriber = new BaseBitmapDataSubscriber() {
                @Override
                protected void onNewResultImpl(Bitmap bitmap) {
                    // The bitmap is saved under dir with saveName, and the same path is then
                    // returned. A second request for this name is then answered from the existence
                    // check above.
                    BitmapUtils.savePhotoToSDCard(bitmap,dir,saveName);
                    success.invoke(filePath);
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    TUNIResultUtil.error(fail, -1, "-1530_fetch image failed");
                }
            };
            dataSource.subscribe(subscriber, CallerThreadExecutor.getInstance());
        } catch (Exception e) {
            // Errors while building or starting the request are caught and returned with the
            // exception text after "-1530_error:".
            TUNIResultUtil.error(fail, -1, "-1530_error:" + e.toString());
        }
    }



    @Override
    public void deleteImages(String devId, List<String> nameList,
            ITUNIChannelCallback<ThingPluginResult> success,
            ITUNIChannelCallback<ThingPluginResult> fail) {
        boolean result=true;
        String errorMsg="";
        // An empty devId, or a null or empty name list, fails at once without touching the disk.
        if(TextUtils.isEmpty(devId)||nameList==null||nameList.isEmpty()) {
            result=false;
            errorMsg="devId or fileNames is empty";
        }else {
            // Every name is processed even after an earlier one fails, so all valid files are
            // still deleted. For example, with ["a","b"] where "a" is missing, "b" is still
            // removed and the call fails with the "a not exist" message.
            for (int index = 0; index < nameList.size(); index++) {
                String libraryDir = getUniContext().getExtraEnv().getTempDir() + "ipc_mini_params_photo_library/";
                String dir = libraryDir + devId + "/";
                String filePath = dir + nameList.get(index);
                File file = new File(filePath);
                // Each name gets the same two containment checks as downloadEncryptionImage. A
                // name that leaves the device folder is not deleted.
                if (!isWithinDirectory(libraryDir, new File(dir)) || !isWithinDirectory(dir, file)) {
                    result = false;
                    errorMsg = filePath + " invalid path";
                } else if (!file.exists()) {
                    result = false;
                    errorMsg = filePath + " not exist";
                } else {
                    if (!file.delete()) {
                        result = false;
                        errorMsg = filePath + " delete error";
                    }
                }
            }
        }
        // result stays true only if every name was deleted. errorMsg holds the last failure only,
        // so earlier failures are not listed.
        if(result) {
            TUNIResultUtil.success(success);
        }else {
            TUNIResultUtil.error(fail, -1, errorMsg);
        }
    }

    /**
     * Compares canonical paths, which resolves "..", "." and symbolic links before checking. A
     * target equal to the base counts as inside, and an IOException counts as outside.
     */
    private static boolean isWithinDirectory(String baseDir, File target) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String path = target.getCanonicalPath();
            // The separator after base prevents prefix matches between siblings. With base
            // "/tmp/a", the target "/tmp/ab/x" is not inside because it does not start with
            // "/tmp/a/".
            return path.equals(base) || path.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
