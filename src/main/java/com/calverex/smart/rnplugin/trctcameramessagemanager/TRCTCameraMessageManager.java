/*
 * Connects a React Native JavaScript panel to a cloud video message player and a camera message
 * business object for one device. The device id is read from the current activity's intent under
 * the devId extra. The message day, scheme, list and delete queries go through mCameraBusiness,
 * which is built in initialize. Playback, mute and download calls go through mCloudVideoCamera,
 * which is obtained on the first host resume or in shareMedia; while it is still null, these calls
 * fail at once by calling failure with no arguments. Player frame and audio data, playback
 * completion and download progress reach JavaScript as device events through sendEvent. The
 * lifecycle hooks register the frame listener on resume, remove it on pause, and on destroy reset
 * isCreated, release the business object and unlink the player.
 */
package com.calverex.smart.rnplugin.trctcameramessagemanager;

import android.Manifest;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.ProgressCallBack;
import com.calverex.smart.camera.ipccamerasdk.msgvideo.IThingCloudVideo;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.camera.utils.MD5Utils;
import com.calverex.smart.camera.utils.MediaScannerUtils;
import com.calverex.smart.camera.utils.PermissionUtils;
import com.calverex.smart.camera.utils.TimeZoneUtils;
import com.calverex.smart.ipc.camera.rnpanel.RNThingCameraManager;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;
import com.calverex.smart.ipc.messagecenter.business.CameraMessageBusiness;
import com.calverex.smart.ipc.messagecenter.utils.ShareMessageUtil;
import com.calverex.smart.panel.base.utils.TRCTCommonUtil;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * JavaScript finds this module under the name returned by getName, which is not the class name.
 */
public class TRCTCameraMessageManager extends ReactContextBaseJavaModule implements ITRCTCameraMessageManagerSpec, LifecycleEventListener {

    /**
     * Intent extra key read by getDevId. Every server query and every createCloudDevice call uses
     * the value stored under it, or an empty string when no activity is attached.
     */
    public static final String EXTRA_DEVID = "devId";
    private static final String TAG = "IPC_TRCTCameraMessageManager";

    /**
     * Created in initialize and released in onHostDestroy. Each of the four message query methods
     * checks it for null and, if it is missing, calls failure with no arguments.
     */
    private CameraMessageBusiness mCameraBusiness;
    /**
     * Volatile so the double-checked lock in getCloudVideoCamera sees a fully assigned player
     * across threads. It is null until initCamera or shareMedia obtains it, and every playback and
     * download method tests it first.
     */
    private volatile IThingCloudVideo mCloudVideoCamera;
    /**
     * Becomes true after the first resume that has an activity attached. Later resumes then only
     * re-register the listener and skip initCamera.
     */
    private boolean mIsInitial = false;
    /**
     * Holds the result of the last createCloudDevice call made by createMediaDevice. shareMedia
     * reads it to decide whether to create the device itself, and onHostDestroy resets it to
     * false.
     */
    private boolean isCreated;

    /**
     * Frame and audio listener, registered with the player in initCamera and on every resume. It
     * turns each frame or audio buffer report into a JavaScript event map, and writes long
     * positions as strings so every digit survives the bridge.
     */
    private final AbsP2pCameraListener listener = new AbsP2pCameraListener() {

        // Emits playMediaVideoInfo for each frame. frameIndex is sent as frameRate, fbFlag as
        // isKeyFrame, and prevPos, currentPos and totalPos as timestamp, progress and duration.
        // The YUV planes and sessionId are not forwarded.
        @Override
        public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height, int frameIndex, int fbFlag, long prevPos, long currentPos, long totalPos, Object obj) {
            WritableMap map = Arguments.createMap();
            map.putInt("width", width);
            map.putInt("height", height);
            map.putInt("frameRate", frameIndex);
            map.putInt("isKeyFrame", fbFlag);
            map.putString("timestamp", String.valueOf(prevPos));
            map.putString("progress", String.valueOf(currentPos));
            map.putString("duration", String.valueOf(totalPos));

            sendEvent(getReactApplicationContext(), "playMediaVideoInfo", map);
        }

        // Emits playMediaAudioInfo for each audio buffer. Only the format and timing values reach
        // JavaScript, never the samples.
        @Override
        public void onReceiveAudioBufferData(int sampleRate, int channelNum, int bitWidth, long timestamp, long progress, long duration) {
            WritableMap map = Arguments.createMap();
            map.putInt("sampleRate", sampleRate);
            map.putInt("channelNum", channelNum);
            map.putInt("bitWidth", bitWidth);
            map.putString("timestamp", String.valueOf(timestamp));
            map.putString("progress", String.valueOf(progress));
            map.putString("duration", String.valueOf(duration));
            sendEvent(getReactApplicationContext(), "playMediaAudioInfo", map);
        }
    };

    /**
     * No work is done here. The business object is created in initialize and the player on host
     * resume.
     */
    public TRCTCameraMessageManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Adapts the player's four-argument result callback to JavaScript callbacks. success gets no
     * arguments, failure gets the integer error code, and either one may be null. The pause,
     * resume, stop and cancel methods share it.
     */
    private OperationCallBack createOperationCallBack(final Callback success, final Callback failure) {
        return new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object o) {
                if (success != null) {
                    success.invoke();
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object o) {
                if (failure != null) {
                    failure.invoke(errCode);
                }
            }
        };
    }

    /**
     * Creates the cloud device for the current devId, with the app cache directory as its working
     * path. The outcome is stored in isCreated so that shareMedia can skip creating the device
     * again. If there is no player yet, failure gets no arguments instead of an error code.
     */
    @Override
    @ReactMethod
    public void createMediaDevice(final Callback success, final Callback failure) {
        if (mCloudVideoCamera == null) {
            L.e(TAG, "IThingCloudVideo is unCreated");
            if (failure != null) {
                failure.invoke();
            }
            return;
        }

        String cachePath = AppUtils.getContext().getCacheDir().getPath();
        mCloudVideoCamera.createCloudDevice(cachePath, getDevId(), new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isCreated = true;
                if (success != null) {
                    success.invoke();
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                isCreated = false;
                if (failure != null) {
                    failure.invoke(errCode);
                }
            }
        });
    }

    /**
     * Starts audio playback of url from position. The player takes its arguments in the order url,
     * position, key. The first callback reports the start; its failure path calls failure with no
     * arguments, while playMediaVideoWithPath passes the error code. The second callback emits
     * playMediaAudioFinished when playback completes.
     */
    @Override
    @ReactMethod
    public void playMediaAudioWithPath(String url, String key, int position, final Callback success, final Callback failure) {
        if (mCloudVideoCamera == null) {
            L.e(TAG, "IThingCloudVideo is unCreated");
            if (failure != null) {
                failure.invoke();
            }
            return;
        }

        mCloudVideoCamera.playAudio(url, position, key, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object o) {
                if (success != null) {
                    success.invoke();
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object o) {
                if (failure != null) {
                    failure.invoke();
                }
            }
        }, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object o) {
                // The completion event carries a null payload, so JavaScript listeners receive no
                // data map.
                sendEvent(getReactApplicationContext(), "playMediaAudioFinished", null);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object o) {
            }
        });
    }

    /**
     * The pause, resume and stop methods for audio and video all work the same way. They fail with
     * no arguments when the player is missing; otherwise they delegate to the player and map its
     * result through createOperationCallBack, which passes the error code on failure.
     */
    @Override
    @ReactMethod
    public void pauseAudioPlay(final Callback success, final Callback failure) {
        if (mCloudVideoCamera == null) {
            L.e(TAG, "IThingCloudVideo is unCreated");
            if (failure != null) {
                failure.invoke();
            }
            return;
        }

        mCloudVideoCamera.pauseAudio(createOperationCallBack(success, failure));
    }

    @Override
    @ReactMethod
    public void resumeAudioPlay(final Callback success, final Callback failure) {
        if (mCloudVideoCamera == null) {
            L.e(TAG, "IThingCloudVideo is unCreated");
            if (failure != null) {
                failure.invoke();
            }
            return;
        }

        mCloudVideoCamera.resumeAudio(createOperationCallBack(success, failure));
    }

    @Override
    @ReactMethod
    public void stopAudioPlay(final Callback success, final Callback failure) {
        if (mCloudVideoCamera == null) {
            L.e(TAG, "IThingCloudVideo is unCreated");
            if (failure != null) {
                failure.invoke();
            }
            return;
        }

        mCloudVideoCamera.stopAudio(createOperationCallBack(success, failure));
    }

    /**
     * Same flow as the audio variant, but the frames then reach JavaScript as playMediaVideoInfo
     * events from the listener. A failed start passes errCode, and completion emits
     * playMediaVideoFinished with no payload.
     */
    @Override
    @ReactMethod
    public void playMediaVideoWithPath(String url, String key, int position, final Callback success, final Callback failure) {
        if (mCloudVideoCamera == null) {
            L.e(TAG, "IThingCloudVideo is unCreated");
            if (failure != null) {
                failure.invoke();
            }
            return;
        }

        mCloudVideoCamera.playVideo(url, position, key, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object o) {
                if (success != null) {
                    success.invoke();
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object o) {
                if (failure != null) {
                    failure.invoke(errCode);
                }
            }
        }, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object o) {
                sendEvent(getReactApplicationContext(), "playMediaVideoFinished", null);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object o) {
            }
        });
    }

    @Override
    @ReactMethod
    public void pauseVideoPlay(final Callback success, final Callback failure) {
        if (mCloudVideoCamera == null) {
            L.e(TAG, "IThingCloudVideo is unCreated");
            if (failure != null) {
                failure.invoke();
            }
            return;
        }

        mCloudVideoCamera.pauseVideo(createOperationCallBack(success, failure));
    }

    @Override
    @ReactMethod
    public void resumeVideoPlay(final Callback success, final Callback failure) {
        if (mCloudVideoCamera == null) {
            L.e(TAG, "IThingCloudVideo is unCreated");
            if (failure != null) {
                failure.invoke();
            }
            return;
        }

        mCloudVideoCamera.resumeVideo(createOperationCallBack(success, failure));
    }

    @Override
    @ReactMethod
    public void stopVideoPlay(final Callback success, final Callback failure) {
        if (mCloudVideoCamera == null) {
            L.e(TAG, "IThingCloudVideo is unCreated");
            if (failure != null) {
                failure.invoke();
            }
            return;
        }

        mCloudVideoCamera.stopVideo(createOperationCallBack(success, failure));
    }

    /**
     * The mute flag goes to the player as an integer: 1 for muted, 0 for sound on. Here, unlike
     * createOperationCallBack, success forwards the player's data string to JavaScript.
     */
    @Override
    @ReactMethod
    public void enableMute(boolean isMute, final Callback success, final Callback failure) {
        if (mCloudVideoCamera == null) {
            L.e(TAG, "IThingCloudVideo is unCreated");
            if (failure != null) {
                failure.invoke();
            }
            return;
        }

        mCloudVideoCamera.setCloudVideoMute(isMute ? 1 : 0, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (success != null) {
                    success.invoke(data);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (failure != null) {
                    failure.invoke(errCode);
                }
            }
        });
    }

    /**
     * Asks the server which days of a month have alarm messages. The time zone is the device
     * default zone converted by TimeZoneUtils. On success the raw JSON array is converted to a
     * bridge array.
     */
    @Override
    @ReactMethod
    public void obtainMessageDaysFor(int year, int month, final Callback success, final Callback failure) {
        if (mCameraBusiness != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msgSrcId", getDevId());
            jsonObject.put("timeZone", TimeZoneUtils.getTimezoneGCMById(TimeZone.getDefault().getID()));
            // Year and month are joined without zero padding, so month 7 is sent as the year
            // followed by -7, not -07.
            jsonObject.put("month", year + "-" + month);
            mCameraBusiness.queryAlarmDetectionDaysByMonth(jsonObject.toJSONString(), new Business.ResultListener<JSONArray>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, JSONArray jsonArray, String s) {
                    if (failure != null) {
                        failure.invoke(s);
                    }
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, JSONArray jsonArray, String s) {
                    if (success != null) {
                        success.invoke(TRCTCommonUtil.parseToWritableArray(jsonArray));
                    }
                }
            });
        } else if (failure != null) {
            failure.invoke();
        }
    }

    /**
     * Fetches the message classification list for the device. The beans are written to JSON text
     * and parsed back into a JSONArray, so the same conversion helper as the other queries can
     * take them.
     */
    @Override
    @ReactMethod
    public void obtainMessageSchemes(final Callback success, final Callback failure) {
        if (mCameraBusiness != null) {
            mCameraBusiness.queryAlarmDetectionClassify(getDevId(), new Business.ResultListener<ArrayList<CameraMessageClassifyBean>>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, ArrayList<CameraMessageClassifyBean> cameraMessageClassifyBeans, String s) {
                    if (failure != null) {
                        failure.invoke(s);
                    }
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, ArrayList<CameraMessageClassifyBean> cameraMessageClassifyBeans, String s) {
                    if (success != null) {
                        JSONArray jsonArray = JSONArray.parseArray(JSON.toJSONString(cameraMessageClassifyBeans));
                        success.invoke(TRCTCommonUtil.parseToWritableArray(jsonArray));
                    }
                }
            });
        } else if (failure != null) {
            failure.invoke();
        }
    }

    /**
     * Queries one page of alarm messages between startTime and endTime, paged by offset and limit.
     * Every request fixes msgType at 4 and keepOrig at true.
     */
    @Override
    @ReactMethod
    public void obtainMessageList(ReadableArray readableArray, int offset, int limit, int startTime, int endTime, final Callback success, final Callback failure) {
        if (mCameraBusiness != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msgSrcId", getDevId());
            jsonObject.put("startTime", startTime);
            jsonObject.put("endTime", endTime);
            jsonObject.put("msgType", 4);
            jsonObject.put("limit", limit);
            jsonObject.put("keepOrig", true);
            jsonObject.put("offset", offset);

            // A msgCodes filter is added only when at least one code is given. A null or empty
            // array sends no filter at all.
            if (readableArray != null && readableArray.size() != 0) {
                String[] arr = new String[readableArray.size()];
                for (int i = 0; i < readableArray.size(); i++) {
                    arr[i] = readableArray.getString(i);
                }
                jsonObject.put("msgCodes", arr);
            }

            mCameraBusiness.getAlarmDetectionMessageList(jsonObject.toJSONString(), new Business.ResultListener<JSONObject>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String errorMsg) {
                    if (failure != null) {
                        failure.invoke(errorMsg);
                    }
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                    if (success != null) {
                        // Parse errors on datas are ignored and leave list null, so success is
                        // still called, not failure.
                        List<CameraMessageBean> list = null;
                        try {
                            list = JSONArray.parseArray(jsonObject.getString("datas"), CameraMessageBean.class);
                        } catch (Exception e) {
                        }
                        // Serialised and parsed back, as in obtainMessageSchemes, before
                        // conversion to a bridge array.
                        success.invoke(TRCTCommonUtil.parseToWritableArray(JSONArray.parseArray(JSON.toJSONString(list))));
                    }
                }
            });
        } else if (failure != null) {
            failure.invoke();
        }
    }

    /**
     * Joins the ids into one comma-separated string; for example, ["a", "b", "c"] becomes "a,b,c",
     * with no trailing comma. A null array sends an empty string. The server's Boolean result is
     * not passed on, and success gets no arguments.
     */
    @Override
    @ReactMethod
    public void deleteMessage(ReadableArray ids, final Callback success, final Callback failure) {
        if (mCameraBusiness != null) {
            StringBuilder builder = new StringBuilder();
            if (ids != null) {
                for (int i = 0; i < ids.size(); i++) {
                    builder.append(ids.getString(i));
                    if (i != ids.size() - 1) {
                        builder.append(",");
                    }
                }
            }

            mCameraBusiness.deleteAlarmDetectionMessageList(builder.toString(), new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    if (failure != null) {
                        failure.invoke(s);
                    }
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    if (success != null) {
                        success.invoke();
                    }
                }
            });
        } else if (failure != null) {
            failure.invoke();
        }
    }

    /**
     * Older entry point that packs its arguments into a map and delegates to the V1 method. It
     * sets no rotateMode key, so the V1 read of that key fails inside its try block after url,
     * encryptKey and savePath are read, and rotate keeps 0.
     */
    @Override
    @ReactMethod
    public void startDownloadVideoMessageAttachmentWithUrl(String url, String encryptKey, int savePath, Callback success, Callback failure) {
        WritableMap map = Arguments.createMap();
        map.putString("url", url);
        map.putString("encryptKey", encryptKey);
        map.putInt("savePath", savePath);
        startDownloadVideoMessageAttachmentWithUrlV1(map, success, failure);
    }

    /**
     * Downloads a video message to local storage and reports progress and completion both as
     * events and through the callbacks. The keys are read in order inside one try block, so a
     * missing or mistyped key leaves that field and every later field at its default.
     */
    @Override
    @ReactMethod
    public void startDownloadVideoMessageAttachmentWithUrlV1(ReadableMap params, final Callback success, final Callback failure) {
        String url = null;
        String encryptKey = null;
        int savePath = 0;
        int rotate = 0;
        if (params != null) {
            try {
                url = params.getString("url");
                encryptKey = params.getString("encryptKey");
                savePath = params.getInt("savePath");
                rotate = params.getInt("rotateMode");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // An empty url calls failure with no arguments.
        if (TextUtils.isEmpty(url)) {
            L.e(TAG, "startDownloadVideoMessageAttachmentWithUrlV1 params error: " + url + " ; " + encryptKey);
            if (failure != null) {
                failure.invoke();
            }
            return;
        }

        // Needs both the player and a current activity, because the permission request takes the
        // activity. If either is missing, failure is called with no arguments.
        if (mCloudVideoCamera != null && getCurrentActivity() != null) {
            // The download starts only when requestPermission returns true. Otherwise failure gets
            // a message string from the app resources.
            if (PermissionUtils.requestPermission(getCurrentActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 0x0A)) {
                String filePath;
                // savePath 0 selects the shared download directory; any other value selects the
                // per-device record path.
                if (savePath == 0) {
                    filePath = IPCCameraUtils.DOWNLOAD_PATH;
                } else {
                    filePath = IPCCameraUtils.recordPath(getDevId());
                }
                // Everything from the last question mark on is dropped before hashing, so one
                // video with different query parameters gets the same name stem. For example, a
                // url ending in clip.media?sig=x hashes only up to clip.media.
                String path = url;
                if (url.contains("?")) {
                    path = url.substring(0, url.lastIndexOf('?'));
                }
                // The stem is the MD5 of that path plus the current time in milliseconds, so
                // repeated downloads of one video get distinct names unless they start in the same
                // millisecond. The .mp4 and .jpg names share this stem.
                String mp4Name = MD5Utils.str2md5(path) + "_" + System.currentTimeMillis();
                String fileName = mp4Name + ".mp4";
                String imageFileName = mp4Name + ".jpg";

                // savePath is assigned more than once above, so the callbacks need this
                // effectively final copy.
                int finalSavePath = savePath;
                String finalFilePath = filePath;
                // The first callback reports whether the download started. The second streams
                // progress as downloadMediaVideoProgress events. The third reports completion.
                mCloudVideoCamera.startVideoMessageDownload(url, encryptKey, filePath, fileName, imageFileName, rotate, new OperationCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data, Object o) {
                        L.i(TAG, "startVideoMessageDownload start");
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode, Object o) {
                        L.i(TAG, "startVideoMessageDownload failed");
                        if (failure != null) {
                            failure.invoke(errCode);
                        }
                    }
                }, new ProgressCallBack() {
                    @Override
                    public void onProgress(int sessionId, int requestId, int progress, Object o) {
                        L.i(TAG, "startVideoMessageDownload progress:" + progress);
                        WritableMap map = Arguments.createMap();
                        map.putInt("progress", progress);
                        sendEvent(getReactApplicationContext(), "downloadMediaVideoProgress", map);
                    }
                }, new OperationCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data, Object o) {
                        // The full path is built by plain concatenation, so filePath must end with
                        // a separator. The finished event always carries this concatenated path
                        // and is sent before any media scan.
                        String path = finalFilePath + fileName;
                        L.i(TAG, "startVideoMessageDownload success:" + path);
                        WritableMap map = Arguments.createMap();
                        map.putString("filePath", path);
                        sendEvent(getReactApplicationContext(), "downloadMediaVideoFinished", map);
                        // For savePath 0 or 2 the file is registered with the media scanner, and
                        // success receives the path that notifyAlbum returns. For any other value
                        // it receives the concatenated path.
                        if (finalSavePath == 0 || finalSavePath == 2) {
                            MediaScannerUtils scannerUtils = new MediaScannerUtils(AppUtils.getContext());
                            path = scannerUtils.notifyAlbum(path, "video/mp4");
                        }

                        if (success != null) {
                            success.invoke(path);
                        }
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode, Object o) {
                        L.i(TAG, "startVideoMessageDownload failure");
                        if (failure != null) {
                            failure.invoke();
                        }
                    }
                });
            } else if (failure != null) {
                // An exception from the resource lookup or from the callback is caught and printed
                // here, so it does not propagate out of the bridge call.
                try {
                    failure.invoke(getReactApplicationContext().getString(R.string.pps_not_storage));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            L.e(TAG, "IThingCloudVideo is unCreated");
            if (failure != null) {
                failure.invoke();
            }
        }
    }

    /**
     * Cancels the running message download through the player. The result is mapped through
     * createOperationCallBack.
     */
    @Override
    @ReactMethod
    public void cancelDownloadVideoMessageAttachment(final Callback success, final Callback failure) {
        if (mCloudVideoCamera == null) {
            L.e(TAG, "IThingCloudVideo is unCreated");
            if (failure != null) {
                failure.invoke();
            }
            return;
        }

        mCloudVideoCamera.cancelCloudDataDownload(createOperationCallBack(success, failure));
    }

    @Override
    @ReactMethod
    public void shareMedia(ReadableMap params) {
        // Unlike the other player methods, this one fetches the player itself. If
        // createMediaDevice has not succeeded, it starts createCloudDevice with a null callback,
        // so the outcome of that call is never observed.
        mCloudVideoCamera = getCloudVideoCamera();
        if (mCloudVideoCamera != null && !isCreated) {
            mCloudVideoCamera.createCloudDevice(AppUtils.getContext().getCacheDir().getPath(), getDevId(), null);
        }
        HashMap<String, Object> hashMap;
        if (params != null) {
            try {
                // Only a ReadableNativeMap can be converted here. Any other ReadableMap
                // implementation fails the cast, and the catch block handles it, so no share takes
                // place.
                ReadableNativeMap nativeMap = (ReadableNativeMap) params;
                hashMap = nativeMap.toHashMap();
                ShareMessageUtil.INSTANCE.shareMediaWithParams(getReactApplicationContext(), hashMap, mCloudVideoCamera);
            } catch (Exception e) {
                L.e(TAG, "shareMedia params parse error");
            }
        } else {
            L.e(TAG, "shareMedia params is empty");
        }
    }

    @Override
    @ReactMethod
    public void playMediaVideoInfo(ReadableMap data) {
    }

    @Override
    public void playMediaAudioInfo(ReadableMap data) {
    }

    @Override
    public void playMediaVideoFinished(ReadableMap data) {
    }

    @Override
    public void playMediaAudioFinished(ReadableMap data) {
    }

    @Override
    public void downloadMediaVideoProgress(ReadableMap data) {
    }

    @Override
    public void downloadMediaVideoFinished(ReadableMap data) {
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this exact string.
        return "TYRCTCameraMessageManager";
    }

    /**
     * Registers for host lifecycle callbacks and creates the business object used by the message
     * queries. The player is not created here; that waits for onHostResume.
     */
    @Override
    public void initialize() {
        super.initialize();
        getReactApplicationContext().addLifecycleEventListener(this);
        mCameraBusiness = new CameraMessageBusiness();
    }

    /**
     * Reads the device id again on each call from the current activity's intent, so the result
     * follows whichever activity is current. It returns an empty string when no activity is
     * attached, and whatever getStringExtra gives when the extra is absent.
     */
    private String getDevId() {
        return getCurrentActivity() != null ? getCurrentActivity().getIntent().getStringExtra(EXTRA_DEVID) : "";
    }

    /**
     * Emits eventName with params to JavaScript through the device event emitter. A null context
     * drops the event without emitting it.
     */
    private void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        if (reactContext == null) {
            L.i(TAG, "reactContext==null");
        } else {
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }
    }

    /**
     * Registers the frame listener again on every resume, because onHostPause removes it. The
     * first resume that has an activity attached also runs initCamera, and mIsInitial keeps that
     * to a single run. A resume with no activity leaves mIsInitial false, so a later resume tries
     * again.
     */
    @Override
    public void onHostResume() {
        if (mCloudVideoCamera != null) {
            mCloudVideoCamera.registorOnP2PCameraListener(listener);
        }
        if (getCurrentActivity() != null) {
            if (mIsInitial) {
                return;
            }
            initCamera();
            mIsInitial = true;
        }
    }

    /**
     * Obtains the player and registers the listener only when a DeviceBean exists for the current
     * devId. Otherwise it returns early, but the caller still sets mIsInitial, so later resumes do
     * not retry and the player can then come only from shareMedia.
     */
    private void initCamera() {
        DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(getDevId());
        if (deviceBean == null) {
            L.e(TAG, "deviceBean is null");
            return;
        }
        mCloudVideoCamera = getCloudVideoCamera();
        if (mCloudVideoCamera != null) {
            mCloudVideoCamera.registorOnP2PCameraListener(listener);
        }
    }

    /**
     * Creates the player lazily with double-checked locking on this module. The second null check
     * runs under the lock, so two threads racing here create only one player. The link to the
     * shared camera manager runs inside the lock whenever the first check found null;
     * onHostDestroy undoes it with the matching unlink.
     */
    private IThingCloudVideo getCloudVideoCamera() {
        if (mCloudVideoCamera == null) {
            synchronized (this) {
                if (mCloudVideoCamera == null) {
                    mCloudVideoCamera = ThingIPCSdk.getMessage().createVideoMessagePlayer();
                }
                RNThingCameraManager.getInstance().linkThingCloudVideoInstance(mCloudVideoCamera);
            }
        }
        return mCloudVideoCamera;
    }

    /**
     * Removes the delegate listener so that frames stop producing events while the host is paused.
     * onHostResume registers it again.
     */
    @Override
    public void onHostPause() {
        if (mCloudVideoCamera != null) {
            mCloudVideoCamera.removeOnDelegateP2PCameraListener();
        }
    }

    /**
     * Resets isCreated so that a later shareMedia creates the device again. It releases the
     * business object and unlinks the player from the shared manager, but leaves mCloudVideoCamera
     * and mIsInitial unchanged.
     */
    @Override
    public void onHostDestroy() {
        isCreated = false;
        if (mCameraBusiness != null) {
            mCameraBusiness.onDestroy();
        }

        if (mCloudVideoCamera != null) {
            RNThingCameraManager.getInstance().unlinkThingCloudVideoInstance(mCloudVideoCamera);
        }
    }
}
