/*
 * Drives the playback screen of one camera device. Its public operations cover playing recorded
 * slices, mute, speed, download, snapshots, local recording, the record calendar and share
 * permissions. Most of them wrap a callback on the P2P camera, the DP camera or the cloud camera
 * in an Async that runs on the io thread and delivers its result on the UI thread. Two caches hold
 * shared state: record days per month and time slices per day. Alongside them sit the current
 * slice, the current day, the current speed code and playStatus. getPlaybackDataByDay fills the
 * day cache and picks a slice before startPlayback and getNextTimePiece use it. Session, network
 * and device notifications clear the day cache or pass on to the listener and LiveData.
 */
package com.calverex.smart.camera.panelimpl.playback.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.event.NetWorkStatusEvent;
import com.calverex.smart.android.base.event.NetWorkStatusEventModel;
import com.calverex.smart.android.camera.api.IThingHomeCamera;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean;
import com.calverex.smart.android.camera.sdk.callback.IQueryDpsCallback;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.asynclib.Async;
import com.calverex.smart.asynclib.rx.Attaches.Promise;
import com.calverex.smart.asynclib.rx.data.Result;
import com.calverex.smart.asynclib.rx.functions.Call;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.camera.base.business.PanelBusiness;
import com.calverex.smart.camera.base.utils.DeviceExtendsKt;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.ProgressCallBack;
import com.calverex.smart.camera.ipccamerasdk.bean.MonthDays;
import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera;
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.panelimpl.base.panelbase.BaseCameraModel;
import com.calverex.smart.camera.panelimpl.base.util.SPHelper;
import com.calverex.smart.camera.panelimpl.base.util.UICameraFactory;
import com.calverex.smart.camera.base.bean.RecordInfoBean;
import com.calverex.smart.camera.panelimpl.playback.model.tool.PlayBackDataQueryHelper;
import com.calverex.smart.camera.panelimpl.playback.model.tool.TimePieceTool;
import com.calverex.smart.camera.panelimpl.util.CalendarUtils;
import com.calverex.smart.camera.utils.CameraTimeUtil;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.chaos.CRC32;
import com.calverex.smart.camera.utils.chaos.IntToButeArray;
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.ipc.panel.api.AbsCameraEventReportService;
import com.calverex.smart.ipc.panel.api.bean.ProductAbilityVO;
import com.calverex.smart.ipc.panel.api.bean.SharedDeviceAuthorizedBean;
import com.calverex.smart.ipc.panel.api.bean.SharedDeviceAuthorizedBean.SharedDeviceAuthorizedEnum;
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerApi;
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackDataQueryResult;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackDateBean;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackDownLoadStatus;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackMonthDataBean;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackSupportEventBean;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayVideoSpeed;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayVideoSpeed.Speed;
import com.calverex.smart.ipc.panel.api.playback.bean.QuickPlayBackConfigBean;
import com.calverex.smart.ipc.panel.api.playback.bean.VideoPlayStatus;
import com.calverex.smart.ipc.panel.api.playback.bean.VideoPlayStatus.PlayStatus;
import com.calverex.smart.ipc.panel.api.playback.contract.IModelListener;
import com.calverex.smart.ipc.panel.api.playback.contract.IPlayBackModel;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Model behind the playback panel. Each Async operation reads or updates the fields below, and
 * results reach the UI through the returned Async, the IModelListener or sendLiveData. As a
 * NetWorkStatusEvent it reacts to network changes in onEvent.
 */
public class PlayBackPanelModel extends BaseCameraModel implements IPlayBackModel, NetWorkStatusEvent {

    private String TAG = "PlayBackPanelModel";

    /**
     * Last mute value the device confirmed. Non-zero counts as muted in isMuting, so the initial 1
     * means playback starts muted. setMute replaces it with the integer the device returns, and
     * setMutePause(false) sends it back to the device.
     */
    private int muteValue = 1;
    /**
     * Created lazily by hasPermission and set back to null when a permission request fails. While
     * it is non-null, later hasPermission calls return the stored flags without a network request.
     */
    private PanelBusiness panelBusiness;
    /**
     * Passed to setMute and snapshot so that those calls act on the playback stream.
     */
    private ICameraP2P.PLAYMODE playMode = ICameraP2P.PLAYMODE.PLAYBACK;
    /**
     * Holds a device speed code (a key of defaultSpeedMap), not a multiplier. Code 1 is the 1.0x
     * entry, and it is the starting value and the value every reset writes.
     */
    private int currentSpeed = 1;
    /**
     * Built once by getSupportSpeedList and then reused. A later change to localStorage does not
     * rebuild it.
     */
    private List<Integer> supportSpeeds;
    /**
     * Created only when the base class provides a P2P camera. Every use checks it for null first.
     */
    private PlayBackDataQueryHelper queryHelper;

    private IModelListener listener;
    /**
     * Maps device speed codes to Speed values. Codes 4 to 6 have no entry, so getNextSpeed falls
     * back to 1.0x for them. getSupportSpeedList never adds code 2, so the 1.5x entry is only
     * reached if a caller passes code 2 itself.
     */
    private final Map<Integer, PlayVideoSpeed.Speed> defaultSpeedMap = new HashMap<Integer, PlayVideoSpeed.Speed>() {
        {
            put(0, PlayVideoSpeed.Speed.THING_SPEED_05TIMES);
            put(1, PlayVideoSpeed.Speed.THING_SPEED_10TIMES);
            put(2, PlayVideoSpeed.Speed.THING_SPEED_15TIMES);
            put(3, PlayVideoSpeed.Speed.THING_SPEED_20TIMES);
            put(7, PlayVideoSpeed.Speed.THING_SPEED_40TIMES);
            put(8, PlayVideoSpeed.Speed.THING_SPEED_80TIMES);
            put(9, PlayVideoSpeed.Speed.THING_SPEED_160TIMES);
            put(10, PlayVideoSpeed.Speed.THING_SPEED_320TIMES);
        }
    };
    /**
     * Reverse of defaultSpeedMap, limited to the speeds the device advertises. Only
     * getSupportSpeedList fills it, and setPlayBackSpeed reads it inside its io-thread promise. A
     * speed missing here is sent to the device as code 1.
     */
    private final Map<PlayVideoSpeed.Speed, Integer> supportPlaySpeedMap = new ConcurrentHashMap<>();
    /**
     * Written from the download SDK callbacks and read by isDownloading() and
     * stopPlayBackDownload, hence volatile. It becomes true only after the start callback reports
     * success.
     */
    private volatile boolean isDownloading = false;
    /**
     * Slice being played. startPlayback sets it and deleteCurrentTimePieceBean clears it. While it
     * is set, getTimePiece keeps returning it instead of choosing a new slice. getNextTimePiece
     * uses its start time to find the current position in the day list.
     */
    private TimePieceBean currentTimePieceBean;
    /**
     * Start time handed over by setCurrentPlayDay. getTimePiece uses it once, only when no current
     * slice exists, and then resets it to 0.
     */
    private int mStartPlaytime = 0;
    /**
     * LiveData key under which the raw JSON from the slice-start listener is forwarded.
     */
    public static final String SLICE_START_PLAY = "slice_start_play";
    /**
     * Moves from NONE to PREVIEW_PLAY when startPlayback is called, then to PLAY, PAUSE or OVER as
     * the device callbacks report.
     */
    private VideoPlayStatus.PlayStatus playStatus = VideoPlayStatus.PlayStatus.NONE;
    /**
     * LiveData key sent from onEvent when the network becomes available.
     */
    public static final String CONNECT_TRY = "connect_try";
    /**
     * LiveData key sent from onEvent when the network is lost.
     */
    public static final String NETWORK_ERROR = "network_error";
    /**
     * Playback and manage permissions for a shared device. Both start as true, hasPermission
     * overwrites them from the server, and onDestroy clears the first one.
     */
    private boolean hasDevSharePermission = true;
    private boolean hasDevShareControlPermission = true;
    /**
     * Cloud camera for this device. queryCloudStorageStatus uses it to ask for the cloud service
     * status.
     */
    private IThingCloudCamera iThingCloudCamera;
    /**
     * Set by the slice-start listener from the videoType field of each started slice.
     */
    private boolean isCurrentSliceAov;
    private CameraCloudBannerApi cameraCloudBannerApi;
    private AbsCameraEventReportService eventReportService;

    /**
     * Receives the result of querySDCardStatus. In both outcomes the status goes out as
     * "sdcard_status_change" LiveData and is not returned to the caller.
     */
    private final IQueryDpsCallback<Integer> queryDpsCallback = new IQueryDpsCallback<Integer>() {
        @Override
        public void onQueryDpsSuccess(String dpCode, Integer sdStatus) {
            if (sdStatus != null) {
                sendLiveData("sdcard_status_change", sdStatus);
            }
        }

        @Override
        public void onQueryDpsFail(String dpCode, String errorCode, String errorMsg) {
            // A failed remote query falls back to the value the DP camera already holds locally.
            // If that value is not an Integer, 5 is sent.
            Object object = mMQTTCamera.getSDCardStatusValue();
            int state = 5;
            if (object instanceof Integer) {
                state = (int) object;
            }
            sendLiveData("sdcard_status_change", state);
        }
    };

    /**
     * Record days keyed by year plus a two-digit month, so month 3 gives a key ending in "03".
     * Query results are stored under mThingSmartCamera.getMonthKey() but read back under the key
     * built here. A successful deleteByDay clears the whole cache.
     */
    protected Map<String, List<String>> mBackCalendarDataCache = new ConcurrentHashMap<>();
    /**
     * Time slices keyed by day. Entries are stored under mThingSmartCamera.getDayKey() and read
     * under currentPlaybackDay. The cache is cleared on disconnect, on any non-zero session status
     * and when the network comes back.
     */
    protected Map<String, List<TimePieceBean>> mBackDataDayCache = new ConcurrentHashMap<>();
    /**
     * Day whose slices are shown. getPlaybackDataByDay and setCurrentPlayDay set it.
     * startPlayBackDownload and getNextTimePiece read the day cache with it.
     */
    private String currentPlaybackDay;
    

    /**
     * True between a successful startVideoRecord and the next stopVideoRecord callback. Any start
     * failure also sets it false.
     */
    private boolean isRecording;
    
    /**
     * The constructor stops the live preview and sets ignore-awaking on the P2P camera. It then
     * builds the query helper and registers a listener for slice starts. The cloud camera and the
     * banner API are created whether or not a P2P camera exists.
     */
    public PlayBackPanelModel(String devId) {
        super(devId);
        // Without a P2P camera, queryHelper stays null and no slice-start listener is registered.
        if (mThingSmartCamera != null) {
            mThingSmartCamera.stopPreview(null);
            mThingSmartCamera.setIgnoreAwaking(true);
            queryHelper = new PlayBackDataQueryHelper(mThingSmartCamera);
            mThingSmartCamera.registerSlicePlayStartListener(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            // data is JSON such as {"videoType":1}
                            int videoType = JSON.parseObject(String.valueOf(data)).getInteger("videoType");
                            // {"videoType":1} gives true and {"videoType":0} gives false. If
                            // videoType is missing, getInteger returns null and unboxing throws.
                            // The catch then leaves the previous flag in place, and the data is
                            // still forwarded below.
                            isCurrentSliceAov = (1 == videoType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Forwarded even when parsing failed, so observers always get the raw
                        // payload of each started slice.
                        sendLiveData(SLICE_START_PLAY, data);
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {

                }
            });
        }
        // Uses the device id from the base class. queryCloudStorageStatus is the only user.
        if (iThingCloudCamera == null) {
            iThingCloudCamera = UICameraFactory.createCloudCamera(getDevId());
        }
        cameraCloudBannerApi = new CameraCloudBannerApi();
    }

    @Override
    public void setListener(IModelListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isDPSupportByCode(String dpCode) {
        return mMQTTCamera != null && mMQTTCamera.querySupportByDPCode(dpCode);
    }

    @Override
    public IThingSmartCameraP2P<Object> getP2pCamera() {
        return mThingSmartCamera;
    }

    /**
     * Chooses one of three sources for the SD card status. Binocular sub-cameras read it from the
     * device bean. sdkProvider 3 reads station storage DPs from the gateway camera. Every other
     * device reads the SD status DP. Any source that cannot answer leaves the default 5.
     */
    @Override
    public int stateSDCard() {
        int state = 5;
        if (DeviceExtendsKt.isBinocularSubCamera(mDeviceBean)) {
            state = DeviceExtendsKt.sdCardState(mDeviceBean);
        } else if (3 == sdkProvider) {
            if (mMQTTGWCamera != null && mMQTTGWCamera.isSupportStationStorageCurSet() && mMQTTGWCamera.isSupportStationStorageType()) {
                Object curSetValue = mMQTTGWCamera.getStationStorageCurSet();
                int curSet = 0;
                if (curSetValue instanceof Integer) {
                    curSet = (int) curSetValue;
                }
                Object supportTypeValue = mMQTTGWCamera.getStationStorageType();
                int supportType = 0;
                if (supportTypeValue instanceof Integer) {
                    supportType = (int) supportTypeValue;
                }
                // Bitwise AND of the selected storage and the supported storage types. With curSet
                // 2 and supportType 3 the result is 2, so the card is checked further. With curSet
                // 4 and supportType 3 the result is 0, so 5 is returned.
                int ret = curSet & supportType;
                if (ret == 0) {
                    state = 5;
                } else {
                    // The station SD state DP wins when present and an Integer. Otherwise the
                    // overlap alone yields 1.
                    if (mMQTTGWCamera.isSupportStationSDState()) {
                        Object temp = mMQTTGWCamera.getStationSDState();
                        if (temp instanceof Integer) {
                            return (int) temp;
                        }
                    }
                    state = 1;
                }
            }
        } else {
            // Regular devices: only an Integer DP value replaces the default 5.
            if (mMQTTCamera != null && mMQTTCamera.isSupportSDcardStatus()) {
                Object value = mMQTTCamera.getSDCardStatusValue();
                if (value instanceof Integer) {
                    state = (int) value;
                }
            }
        }
        return state;
    }

    @Override
    public void querySDCardStatus() {
        if (mMQTTCamera != null) {
            // The remote query waits up to 30 000 ms. The result arrives asynchronously in
            // queryDpsCallback, not as a return value.
            mMQTTCamera.queryValueByDPCodeRemoteWithTimeout("sd_status", 30 * 1000L, queryDpsCallback, Integer.class);
        }
    }

    @Override
    public Async<CloudStatusBean> queryCloudStorageStatus() {
        // Resolves null on error as well, so subscribers must handle a null CloudStatusBean.
        return action(new Promise<CloudStatusBean>() {
            @Override
            public void call(Resolve<CloudStatusBean> resolve) {
                iThingCloudCamera.queryCloudServiceStatus(getDevId(), new IThingResultCallback<CloudStatusBean>() {
                    @Override
                    public void onSuccess(CloudStatusBean result) {
                        resolve.resolve(result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resolve.resolve(null);
                    }
                });
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
    }

    @Override
    public void getBannerInfo(String devId) {
        // Results go to the listener, not to a return value. If the listener was removed, for
        // example after onDestroy, both outcomes are dropped.
        cameraCloudBannerApi.getCloudBannerInfo(devId, new Business.ResultListener<CameraCloudBannerBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, CameraCloudBannerBean bizResult, String apiName) {
                if (listener != null) {
                    listener.onBannerInfoFail(bizResult);
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, CameraCloudBannerBean bizResult, String apiName) {
                if (listener != null) {
                    listener.onBannerInfoSuccess(bizResult);
                }
            }
        });
    }

    @Override
    public boolean isMuting() {
        return muteValue != 0;
    }

    @Override
    public void generateMonitor(Object videoView) {
        if (mThingSmartCamera != null) {
            mThingSmartCamera.generateCameraView(videoView);
        }
    }

    @Override
    public boolean isSupportEventFilter() {
        // Support needs both the DP to exist and its current value to be non-empty. mMQTTCamera is
        // used without a null check here.
        boolean support = mMQTTCamera.querySupportByDPCode("recoding_event_list");
        L.e(TAG, "isSupportEventFilter: " + support);
        if (support) {
            String value = mMQTTCamera.queryValueByDPCode("recoding_event_list", String.class);
            if (TextUtils.isEmpty(value)) {
                support = false;
            }
            L.e(TAG, "isSupportEventFilter: value=" + value);
        }
        return support;
    }

    @Override
    public Async<ArrayList<PlayBackSupportEventBean>> getEventInfoList() {
        // Resolves null when event filtering is unsupported or when the helper reports failure.
        // Otherwise it resolves the helper's parsed list.
        return action(new Promise<ArrayList<PlayBackSupportEventBean>>() {
            @Override
            public void call(Resolve<ArrayList<PlayBackSupportEventBean>> resolve) {
                if (isSupportEventFilter()) {
                    // Read again because isSupportEventFilter only returns the boolean. The helper
                    // parses this raw DP string.
                    String value = mMQTTCamera.queryValueByDPCode("recoding_event_list", String.class);
                    if (queryHelper != null) {
                        queryHelper.queryEventInfo(value, ((success, result) -> {
                            L.i(TAG, "getEventInfoList: success=" + success + " " + result);
                            if (success) {
                                resolve.resolve(result);
                            } else {
                                resolve.resolve(null);
                            }
                        }));
                    }
                } else {
                    resolve.resolve(null);
                }
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
    }

    @Override
    public boolean isXvrSubDevice() {
        return CameraConstant.isNvrDVRSubDevice(mDeviceBean);
    }

    @Override
    public boolean isLowPowerDevice() {
        IThingIPCCore cameraInstance = ThingIPCSdk.getCameraInstance();
        // True only when the SDK knows the device as low power and sdkProvider is 2. Any other
        // provider gives false even for a low-power device.
        return cameraInstance != null && cameraInstance.isLowPowerDevice(getDevId()) && 2 == sdkProvider;
    }

    @Override
    public void wakeupLowPowerDevice() {

        // Does nothing without a local key. Otherwise the CRC32 of the key bytes is packed into a
        // byte array and published as a wake message on the topic "m/w/" plus the device id.
        if (mDeviceBean.getLocalKey() != null) {
            int crcsum = CRC32.getChecksum(mDeviceBean.getLocalKey().getBytes());
            String topicId = "m/w/" + getDevId();
            byte[] payload = IntToButeArray.intToByteArray(crcsum);
            IThingHomeCamera homeCamera = ThingIPCSdk.getHomeProxy().getCameraInstance();
            homeCamera.publishWirelessWake(topicId, payload);
        }
    }

    @Override
    public Async<Result<Boolean, Boolean>> setMute(boolean isMute) {
        // Success replaces muteValue with the integer in the callback data. Failure keeps the old
        // value. Both outcomes resolve with a first element of true and the current isMuting() as
        // the second, so a subscriber sees failure only as an unchanged mute state.
        return action(new Promise<Result<Boolean, Boolean>>() {
            @Override
            public void call(Resolve<Result<Boolean, Boolean>> resolve) {
                int mute = isMute ? 1 : 0;
                mThingSmartCamera.setMute(playMode, mute, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        muteValue = Integer.parseInt(data);
                        resolve.resolve(new Result<>(true, isMuting()));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        resolve.resolve(new Result<>(true, isMuting()));
                    }
                });

            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forces mute on the device without touching muteValue, so setMutePause(false) can restore
        // the user's choice later.
        setMutePause(true);
    }

    @Override
    public void setMutePause(boolean isPause) {
        // Both branches pass a null callback, so the device's answer is not observed and muteValue
        // is not updated here.
        if (mThingSmartCamera != null) {

            if (isPause) {
                mThingSmartCamera.setMute(ICameraP2P.PLAYMODE.PLAYBACK, 1, null);
            } else {
                mThingSmartCamera.setMute(ICameraP2P.PLAYMODE.PLAYBACK, muteValue, null);
            }
        }
    }

    @Override
    public Async<Boolean> deleteByDay(String day) {
        return action(new Promise<Boolean>() {
            @Override
            public void call(final Resolve<Boolean> resolve) {
                // The device reports through two callbacks. Success of the first is ignored and
                // its failure resolves false. The second decides the final result. Its success
                // also clears the month cache, so the next calendar request asks the device again
                // instead of showing the deleted day.
                mThingSmartCamera.deletePlaybackDataByDay(day, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        resolve.resolve(false);
                    }
                }, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        resolve.resolve(true);
                        mBackCalendarDataCache.clear();
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        resolve.resolve(false);
                    }
                });
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
    }

    @Override
    public Async<PlayVideoSpeed> switchPlayBackSpeed() {
        // The list always holds code 1. A size of 1 means no other speed is advertised, and the
        // Async then delivers null.
        List<Integer> playSpeedList = getSupportSpeedList();
        // Only the normal speed is supported, nothing to switch
        if (playSpeedList.size() <= 1) {
            return action(new Call<PlayVideoSpeed>() {
                @Override
                protected PlayVideoSpeed call() {
                    return null;
                }
            }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
        }
        // Cycles from the current code to the next advertised one and applies it through
        // setPlayBackSpeed. That call can map the result only because getSupportSpeedList above
        // already filled supportPlaySpeedMap.
        Speed nextSpeed = getNextSpeed(playSpeedList, currentSpeed);
        return setPlayBackSpeed(nextSpeed);
    }

    /**
     * Returns the entry after currentSpeed in the list, wrapping to the first. With [0,1,3] and
     * current 1 the index becomes 2, giving 2.0x. With current 3 the index becomes 3, wraps to 0
     * and gives 0.5x. A current code missing from the list also starts from index 0.
     */
    private Speed getNextSpeed(List<Integer> supportSpeeds, int currentSpeed) {
        int nextSpeedIndex = 0;
        int nextSpeed = 1;
        if (supportSpeeds != null && supportSpeeds.size() > 0) {
            for (int i = 0; i < supportSpeeds.size(); i++) {
                int speed = supportSpeeds.get(i);
                if (speed == currentSpeed) {
                    // Pre-increment stores the index of the next element before leaving the loop.
                    nextSpeedIndex = ++i;
                    break;
                }
            }
            if (nextSpeedIndex > supportSpeeds.size() - 1) {
                nextSpeedIndex = 0;
            }
            nextSpeed = supportSpeeds.get(nextSpeedIndex);
        }
        if (defaultSpeedMap.containsKey(nextSpeed)) {
            return defaultSpeedMap.get(nextSpeed);
        }
        // Codes outside defaultSpeedMap, such as 4 to 6, fall back to 1.0x.
        return Speed.THING_SPEED_10TIMES;
    }

    @Override
    public Async<PlayVideoSpeed> setPlayBackSpeed(Speed speed) {
        // Translates the Speed into the device code through supportPlaySpeedMap, using 1 when it
        // is absent. currentSpeed changes only on success. Both outcomes report the Speed for the
        // code that was tried, so on failure the subscriber receives the requested speed flagged
        // false.
        return action(new Promise<PlayVideoSpeed>() {
            @Override
            public void call(Resolve<PlayVideoSpeed> resolve) {
                int playSpeed = 1;
                if (supportPlaySpeedMap.containsKey(speed)) {
                    playSpeed = supportPlaySpeedMap.get(speed);
                }
                final int finalPlaySpeed = playSpeed;
                mThingSmartCamera.setPlayBackSpeed(finalPlaySpeed, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        currentSpeed = finalPlaySpeed;
                        resolve.resolve(new PlayVideoSpeed(true, defaultSpeedMap.get(finalPlaySpeed)));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        resolve.resolve(new PlayVideoSpeed(false, defaultSpeedMap.get(finalPlaySpeed)));
                    }
                });
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
    }

    @Override
    public List<Speed> getSupportSpeed() {
        // Converts the advertised codes into Speed values, keeping their order from
        // getSupportSpeedList. Codes without a defaultSpeedMap entry are skipped.
        List<Integer> supportSpeedList = getSupportSpeedList();
        List<Speed> supports = new ArrayList<>();
        for (int speed : supportSpeedList) {
            if (defaultSpeedMap.containsKey(speed)) {
                supports.add(defaultSpeedMap.get(speed));
            }
        }
        return supports;
    }

    @Override
    public Async<PlayVideoSpeed> resetPlayBackSpeed(boolean isOnlyUI) {
        // UI-only reset: sends nothing to the device and always reports success at 1.0x. This
        // branch runs entirely on the UI thread.
        if (isOnlyUI) {
            currentSpeed = 1;
            return action(new Call<PlayVideoSpeed>() {
                @Override
                protected PlayVideoSpeed call() {
                    return new PlayVideoSpeed(true, defaultSpeedMap.get(1));
                }
            }).actionOn(ThreadEnv.ui());
        }
        return action(new Promise<PlayVideoSpeed>() {
            @Override
            public void call(Resolve<PlayVideoSpeed> resolve) {
                // Set before the device answers, so currentSpeed reads 1 even when the device
                // rejects the change.
                currentSpeed = 1;
                mThingSmartCamera.setPlayBackSpeed(1, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        resolve.resolve(new PlayVideoSpeed(true, defaultSpeedMap.get(1)));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        resolve.resolve(new PlayVideoSpeed(false, defaultSpeedMap.get(1)));
                    }
                });
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
    }

    @Override
    public int getCurrentSpeed() {
        return currentSpeed;
    }

    /**
     * Auto seek to the next slice only when none of the 4x/8x/16x/32x speed bits (0x3C00) is set.
     *
     * @return true if auto seek is allowed, otherwise false
     */
    @Override
    public boolean isAutoSeekNextTimeSegment() {
        // With localStorage 0x200 (512), 512 & 15360 is 0, so auto seek is allowed. With 0x400
        // (1024) the AND is 1024, so it is not.
        int localStorage = getLocalStorage();
        int highSpeed = 15360;
        return (localStorage & highSpeed) == 0;
    }

    @Override
    public Async<PlayBackDownLoadStatus> startPlayBackDownload(final long selectStartTime, long selectStopTime) {
        return action(new Promise<PlayBackDownLoadStatus>() {
            @Override
            public void call(Resolve<PlayBackDownLoadStatus> resolve) {
                List<TimePieceBean> timePieceBeans = getPlaybackDataByDayFromCache(currentPlaybackDay);
                if (timePieceBeans == null) {
                    resolve.resolve(new PlayBackDownLoadStatus(false, PlayBackDownLoadStatus.DownLoadStatus.START, -1));
                    return;
                }
                List<TimePieceBean> selectTimePieceBeans = new ArrayList<>();
                for (int i = 0; i < timePieceBeans.size(); i++) {
                    TimePieceBean timePieceBean = timePieceBeans.get(i);
                    // A slice is kept when its start or its end falls inside the range. The third
                    // test is already covered by the first.
                    if ((timePieceBean.getStartTime() >= selectStartTime && timePieceBean.getStartTime() <= selectStopTime)
                            || (timePieceBean.getEndTime() >= selectStartTime && timePieceBean.getEndTime() <= selectStopTime)
                            || (timePieceBean.getStartTime() >= selectStartTime && timePieceBean.getEndTime() <= selectStopTime)) {
                        selectTimePieceBeans.add(timePieceBean);
                    }
                }
                // The long bounds are narrowed to int because the download call takes int times.
                int downloadStartTime = (int) selectStartTime;
                int downloadEndTime = (int) selectStopTime;
                if (selectTimePieceBeans.size() > 0) {
                    if (downloadStartTime < selectTimePieceBeans.get(0).getStartTime()) {
                        downloadStartTime = selectTimePieceBeans.get(0).getStartTime();
                    }
                    if (downloadEndTime > selectTimePieceBeans.get(selectTimePieceBeans.size() - 1).getEndTime()) {
                        downloadEndTime = selectTimePieceBeans.get(selectTimePieceBeans.size() - 1).getEndTime();
                    }
                }
                // The output name is "download_" plus the current milliseconds and ".mp4", placed
                // in the device's record directory. The same resolve receives the start result,
                // every progress step and the finish result, told apart by DownLoadStatus.
                mThingSmartCamera.startPlayBackDownload(downloadStartTime, downloadEndTime, IPCCameraUtils.recordPathSupportQ(getDevId()), "download_" + System.currentTimeMillis() + ".mp4", new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        L.i(TAG, " startCloudDataDownload onSuccess");
                        isDownloading = true;
                        resolve.resolve(new PlayBackDownLoadStatus(true, PlayBackDownLoadStatus.DownLoadStatus.START, 0));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        L.e(TAG, " startCloudDataDownload onFailure= " + errCode);
                        isDownloading = false;
                        resolve.resolve(new PlayBackDownLoadStatus(false, PlayBackDownLoadStatus.DownLoadStatus.START, errCode));
                    }
                }, new ProgressCallBack() {
                    @Override
                    public void onProgress(int sessionId, int requestId, int pos, Object camera) {
                        L.i(TAG, " startCloudDataDownload onProgress= " + pos);
                        resolve.resolve(new PlayBackDownLoadStatus(true, PlayBackDownLoadStatus.DownLoadStatus.PROGRESS, pos));
                    }
                }, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        L.i(TAG, " startCloudDataDownload Finished onSuccess");
                        isDownloading = false;
                        // The finish callback's data string is handed to the subscriber as the
                        // FINISH payload.
                        resolve.resolve(new PlayBackDownLoadStatus(true, PlayBackDownLoadStatus.DownLoadStatus.FINISH, data));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        L.e(TAG, " startCloudDataDownload Finished onFailure= " + errCode);
                        isDownloading = false;
                        resolve.resolve(new PlayBackDownLoadStatus(false, PlayBackDownLoadStatus.DownLoadStatus.FINISH, errCode));
                    }
                });
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
    }

    @Override
    public boolean isDownloading() {
        return isDownloading;
    }

    @Override
    public Async<PlayBackDownLoadStatus> stopPlayBackDownload() {
        return action(new Promise<PlayBackDownLoadStatus>() {
            @Override
            public void call(Resolve<PlayBackDownLoadStatus> resolve) {
                if (isDownloading) {
                    mThingSmartCamera.stopPlayBackDownload(new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            L.i(TAG, " stopCloudDataDownload Finished onSuccess");
                            isDownloading = false;
                            resolve.resolve(new PlayBackDownLoadStatus(true, PlayBackDownLoadStatus.DownLoadStatus.STOP, 0));
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            L.e(TAG, " stopCloudDataDownload Finished onFailure= " + errCode);
                            isDownloading = false;
                            resolve.resolve(new PlayBackDownLoadStatus(false, PlayBackDownLoadStatus.DownLoadStatus.STOP, errCode));
                        }
                    });
                } else {
                    resolve.resolve(new PlayBackDownLoadStatus(true, PlayBackDownLoadStatus.DownLoadStatus.STOP, 0));
                }
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
    }

    @Override
    public Async<PlayBackDataQueryResult<TimePieceBean>> getPlaybackDataByDay(String day, boolean byChoose, List<PlayBackSupportEventBean> list) {
        L.i(TAG, "getPlaybackDataByDay: " + day + " byChoose=" + byChoose);
        return action(new Promise<PlayBackDataQueryResult<TimePieceBean>>() {
            @Override
            public void call(Resolve<PlayBackDataQueryResult<TimePieceBean>> resolve) {
                if (!byChoose && currentTimePieceBean != null) {
                    if (!mBackDataDayCache.isEmpty()) {
                        // In the result, the third flag tells whether the day cache holds anything
                        // and the fourth whether a current slice existed. The second flag is true
                        // only in the branches where the device returned no slices.
                        PlayBackDataQueryResult<TimePieceBean> result = new PlayBackDataQueryResult<>(true, false, !mBackDataDayCache.isEmpty(), currentTimePieceBean != null, currentTimePieceBean);
                        resolve.resolve(result);
                        return;
                    }
                }
                if (TextUtils.isEmpty(day)) {
                    // No day given, use today in the device's time zone
                    currentPlaybackDay = CalendarUtils.getCurrentDayString(mDeviceBean == null ? TimeZone.getDefault() : CameraTimeUtil.getTimeZone(getDevId()));
                } else {
                    currentPlaybackDay = day;
                }
                // Bit 0x2000000 of localStorage selects the event-aware query. Without it, only
                // plain recorded slices are queried.
                if (!isSupportEventTimePiece()) {
                    getFragmentTimePieceOnly(currentPlaybackDay, byChoose, resolve);
                } else if (queryHelper != null) {
                    queryHelper.startQuery(currentPlaybackDay, list, queryResult -> {
                        // A user-chosen day drops the current slice, so getTimePiece picks a fresh
                        // one from the new data.
                        if (byChoose) {
                            deleteCurrentTimePieceBean();
                        }
                        if (queryResult.isSuccess()) {
                            L.i(TAG, "filterEvents:" + list);
                            // Any non-null list counts as a filter, even an empty one, which
                            // switches parseTimePiece to filtered merging.
                            boolean isfilter = list != null;
                            parseTimePiece(queryResult.getFragmentTimeList(), isfilter, queryResult.getEventTimeList(), resolve);
                        } else {
                            PlayBackDataQueryResult<TimePieceBean> result = new PlayBackDataQueryResult<>(false, false, !mBackDataDayCache.isEmpty(), currentTimePieceBean != null, currentTimePieceBean);
                            resolve.resolve(result);
                        }
                    });
                }
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
    }

    /**
     * Splits the day string into year, month and day and asks the device for that day's slices. A
     * non-zero count stores the items and picks a slice. A zero count or a null bean gives an
     * empty result with the second flag set. Parse errors and device failures give success false.
     * Every branch resolves exactly once.
     */
    private void getFragmentTimePieceOnly(String day, boolean byChoose, Promise.Resolve<PlayBackDataQueryResult<TimePieceBean>> resolve) {
        int year = CalendarUtils.getYear(day);
        int month = CalendarUtils.getMonth(day);
        int nDay = CalendarUtils.getDay(day);
        L.i(TAG, "getFragmentTimePieceOnly: " + year + " " + month + " " + nDay);
        mThingSmartCamera.queryRecordTimeSliceByDay(year, month, nDay, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                try {
                    L.i(TAG, "getFragmentTimePieceOnly onSuccess: " + data);
                    RecordInfoBean recordInfoBean = JSONObject.parseObject(data, RecordInfoBean.class);
                    if (recordInfoBean != null && recordInfoBean.getCount() != 0) {
                        List<TimePieceBean> timePieceBeanList = recordInfoBean.getItems();
                        if (timePieceBeanList != null && timePieceBeanList.size() != 0) {
                            // Stored under the camera's own day key. Empty or null item lists are
                            // not cached, so the lookup below then misses.
                            mBackDataDayCache.put(mThingSmartCamera.getDayKey(), timePieceBeanList);
                        }
                        // Cleared after caching but before getTimePiece, so a user-chosen day
                        // never keeps the slice from the previous day.
                        if (byChoose) {
                            deleteCurrentTimePieceBean();
                        }
                        if (mBackDataDayCache.containsKey(currentPlaybackDay)) {
                            TimePieceBean timePieceBean = getTimePiece(getPlaybackDataByDayFromCache(currentPlaybackDay));
                            // The fourth flag is computed from currentTimePieceBean, which
                            // getTimePiece does not change. It therefore describes the state
                            // before selection, while the fifth argument carries the selected
                            // slice.
                            PlayBackDataQueryResult<TimePieceBean> result = new PlayBackDataQueryResult<>(true, false, !mBackDataDayCache.isEmpty(), currentTimePieceBean != null, timePieceBean);
                            resolve.resolve(result);
                        } else {
                            L.e(TAG, "getFragmentTimePieceOnly: not found");
                            PlayBackDataQueryResult<TimePieceBean> result = new PlayBackDataQueryResult<>(true, false, !mBackDataDayCache.isEmpty(), currentTimePieceBean != null, currentTimePieceBean);
                            resolve.resolve(result);
                        }
                    } else {
                        L.e(TAG, "getFragmentTimePieceOnly: is empty");
                        if (byChoose) {
                            deleteCurrentTimePieceBean();
                        }
                        PlayBackDataQueryResult<TimePieceBean> result = new PlayBackDataQueryResult<>(true, true, !mBackDataDayCache.isEmpty(), currentTimePieceBean != null, currentTimePieceBean);
                        resolve.resolve(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    L.i(TAG, "timeBean params error " + e.getMessage());
                    PlayBackDataQueryResult<TimePieceBean> result = new PlayBackDataQueryResult<>(false, false, !mBackDataDayCache.isEmpty(), currentTimePieceBean != null, currentTimePieceBean);
                    resolve.resolve(result);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                L.e(TAG, "getFragmentTimePieceOnly: is Failure");
                if (byChoose) {
                    deleteCurrentTimePieceBean();
                }
                PlayBackDataQueryResult<TimePieceBean> result = new PlayBackDataQueryResult<>(false, false, !mBackDataDayCache.isEmpty(), currentTimePieceBean != null, currentTimePieceBean);
                resolve.resolve(result);
            }
        });
    }

    /**
     * Merges recorded fragments with event records through TimePieceTool. The event list is
     * normalised first, and filtered merging is used when a filter list was given. An empty
     * fragment list or an empty merge result gives the empty result. Otherwise the merged slices
     * go into the day cache and one is selected. Neither list may be null, since both are checked
     * with isEmpty().
     */
    private void parseTimePiece(List<TimePieceBean> fragmentTimeList, boolean withFilter, List<TimePieceBean> eventTimeList, Promise.Resolve<PlayBackDataQueryResult<TimePieceBean>> resolve) {
        L.e(TAG, "parseTimePiece withFilter =" + withFilter);
        if (fragmentTimeList.isEmpty()) {
            L.e(TAG, "parseTimePiece: fragmentTimeList is empty");
            PlayBackDataQueryResult<TimePieceBean> result = new PlayBackDataQueryResult<>(true, true, !mBackDataDayCache.isEmpty(), currentTimePieceBean != null, currentTimePieceBean);
            resolve.resolve(result);
            return;
        }
        L.i(TAG, "parseTimePiece: eventTimeList=" + eventTimeList);
        L.i(TAG, "parseTimePiece: fragmentTimeList=" + fragmentTimeList);
        TimePieceTool tool = new TimePieceTool();
        if (!eventTimeList.isEmpty()) {
            eventTimeList = tool.filterEventRecord(eventTimeList);
        }
        List<TimePieceBean> realTimePieces;
        if (withFilter) {
            realTimePieces = tool.filterTimes(fragmentTimeList, eventTimeList, true);
        } else {
            realTimePieces = tool.filterTimes(fragmentTimeList, eventTimeList);
        }
        L.i(TAG, "parseTimePiece realTimePieces=" + realTimePieces);
        if (realTimePieces.isEmpty()) {
            L.e(TAG, "parseTimePiece: realTimePieces is empty");
            PlayBackDataQueryResult<TimePieceBean> result = new PlayBackDataQueryResult<>(true, true, !mBackDataDayCache.isEmpty(), currentTimePieceBean != null, currentTimePieceBean);
            resolve.resolve(result);
        } else {
            // Stored under the camera's day key and read back under currentPlaybackDay just below,
            // as in getFragmentTimePieceOnly.
            mBackDataDayCache.put(mThingSmartCamera.getDayKey(), realTimePieces);
            if (mBackDataDayCache.containsKey(currentPlaybackDay)) {
                TimePieceBean timePieceBean = getTimePiece(getPlaybackDataByDayFromCache(currentPlaybackDay));
                PlayBackDataQueryResult<TimePieceBean> result = new PlayBackDataQueryResult<>(true, false, !mBackDataDayCache.isEmpty(), currentTimePieceBean != null, timePieceBean);
                resolve.resolve(result);
            } else {
                L.e(TAG, "getFragmentTimePieceOnly: not found");
                PlayBackDataQueryResult<TimePieceBean> result = new PlayBackDataQueryResult<>(true, false, !mBackDataDayCache.isEmpty(), currentTimePieceBean != null, currentTimePieceBean);
                resolve.resolve(result);
            }
        }
    }


    /**
     * Returns the current slice when one exists. Otherwise it takes the slice for mStartPlaytime
     * found by binarySearch. If the returned slice does not contain that time, play starts at the
     * slice's start. Failing that it takes the first slice of the day. With mStartPlaytime 1000
     * and a found slice 900–1200, playTime becomes 1000. With a found slice 1100–1300 it becomes
     * 1100.
     */
    private TimePieceBean getTimePiece(List<TimePieceBean> timePieceBeans) {
        TimePieceBean timePieceBean = null;
        timePieceBean = getCurrentTimePieceBean();
        L.i(TAG, "getTimePiece: currentTimePieceBean=" + timePieceBean + " mStartPlaytime=" + mStartPlaytime);
        if (timePieceBeans != null && !timePieceBeans.isEmpty()) {
            if (timePieceBean == null) {//<--first into playback,choose the selectdate timepiecebean(from timeline page)
                if (mStartPlaytime > 0) {
                    timePieceBean = TimePieceTool.binarySearch(timePieceBeans, mStartPlaytime);
                    if (timePieceBean != null) {
                        int playTime = mStartPlaytime;
                        if (playTime < timePieceBean.getStartTime() || playTime > timePieceBean.getEndTime()) {
                            playTime = timePieceBean.getStartTime();
                        }
                        // setPlayTime changes the bean held in the day cache itself, so the chosen
                        // play position stays with that cached slice.
                        timePieceBean.setPlayTime(playTime);
                        L.i(TAG, "getTimePiece: found timePieceBean by startPlayTime" + mStartPlaytime);
                    }
                }
                if (timePieceBean == null) {
                    // fall back to the first slice of the day
                    timePieceBean = timePieceBeans.get(0);
                    timePieceBean.setPlayTime(timePieceBean.getStartTime());
                }
                // The requested start time is used only once. A later selection without a current
                // slice falls back to the first slice unless setCurrentPlayDay runs again.
                mStartPlaytime = 0;
            }
        }
        return timePieceBean;
    }

    @Override
    public List<TimePieceBean> getPlaybackDataByDayFromCache(String day) {
        if (mBackDataDayCache.containsKey(day)) {
            return mBackDataDayCache.get(day);
        } else {
            return null;
        }
    }

    @Override
    public Async<PlayBackMonthDataBean> getPlayBackCalendarDataFromMonth(int curYear, int curMonth) {
        return action(new Promise<PlayBackMonthDataBean>() {
            @Override
            public void call(Resolve<PlayBackMonthDataBean> resolve) {
                String monthKey = String.valueOf(curYear);
                // Zero-pads single-digit months: month 3 adds "03", month 12 adds "12".
                if (curMonth < 10) {
                    monthKey += "0" + curMonth;
                } else {
                    monthKey += String.valueOf(curMonth);
                }
                if (mBackCalendarDataCache.containsKey(monthKey)) {
                    PlayBackMonthDataBean bean = new PlayBackMonthDataBean(mBackCalendarDataCache, getPlayBackDates(curYear, curMonth, mBackCalendarDataCache.get(monthKey)));
                    resolve.resolve(bean);
                } else {
                    String finalMonthKey = monthKey;
                    mThingSmartCamera.queryRecordDaysByMonth(curYear, curMonth, new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            // An unparseable response yields null here. Nothing is cached then,
                            // and the result lists no dates.
                            MonthDays mDays = JSONObject.parseObject(data, MonthDays.class);
                            if (mDays != null) {
                                mBackCalendarDataCache.put(mThingSmartCamera.getMonthKey(), mDays.getDataDays());
                            }
                            PlayBackMonthDataBean bean = new PlayBackMonthDataBean(mBackCalendarDataCache, getPlayBackDates(curYear, curMonth, mBackCalendarDataCache.get(finalMonthKey)));
                            resolve.resolve(bean);
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            L.e(TAG, "getPlayBackCalendarDataFromMonth: " + errCode);
                            PlayBackMonthDataBean bean = new PlayBackMonthDataBean(mBackCalendarDataCache, getPlayBackDates(curYear, curMonth, mBackCalendarDataCache.get(finalMonthKey)));
                            resolve.resolve(bean);
                        }
                    });
                }
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
    }

    /**
     * Unlike the cache key, the month is not zero-padded here: month 3 becomes "3". A null or
     * empty day list gives an empty result.
     */
    private List<PlayBackDateBean> getPlayBackDates(int curYear, int curMonth, List<String> days) {
        List<PlayBackDateBean> beans = new ArrayList<>();
        if (days != null && days.size() > 0) {
            for (String day : days) {
                beans.add(new PlayBackDateBean(String.valueOf(curYear), String.valueOf(curMonth), day));
            }
        }
        return beans;
    }

    @Override
    public Map<String, List<String>> getCalendarDataCacheCache() {
        return mBackCalendarDataCache;
    }

    @Override
    public boolean isSupportDownload() {
        // Bit 0x2 of localStorage. The default localStorage value 1 gives 1 & 2 = 0, so download
        // is unsupported by default.
        int localStorage = getLocalStorage();
        L.i(TAG, " isSupportDownload localStorage=" + localStorage);
        return (localStorage & 2) != 0;
    }

    @Override
    public boolean isSupportDeleteByDay() {
        // Bit 0x10000 of localStorage allows deleting a whole day.
        int localStorage = getLocalStorage();
        L.i(TAG, " isSupportDeleteByDay localStorage=" + localStorage);
        return (localStorage & 0x10000) != 0;
    }

    @Override
    public boolean isSupportPlaySpeed() {
        // Checks the same six bits that getSupportSpeedList turns into extra speeds. This is true
        // exactly when that list would hold more than the 1.0x code.
        int localStorage = getLocalStorage();
        return (localStorage & 0x100) != 0
                || (localStorage & 0x200) != 0
                || (localStorage & 0x400) != 0
                || (localStorage & 0x800) != 0
                || (localStorage & 0x1000) != 0
                || (localStorage & 0x2000) != 0;
    }

    @Override
    public boolean isSupportScaleButton() {
        return mMQTTCamera != null && mMQTTCamera.querySupportByDPCode("ipc_magnification");
    }

    @Override
    public boolean isSupportAov() {
        // Any one of the three AOV DPs is enough.
        return mMQTTCamera != null && (mMQTTCamera.querySupportByDPCode("record_mode_aov_switch") ||
                mMQTTCamera.querySupportByDPCode("record_aov_mode") ||
                mMQTTCamera.querySupportByDPCode("record_aov_mode_customize"));
    }

    @Override
    public void setSupportAov(boolean value) {
        if (mThingSmartCamera != null) {
            mThingSmartCamera.setSupportAov(value);
        }
    }

    @Override
    public boolean isSupportPlayMode() {
        // Bit 0x80 of localStorage selects the fragment-JSON form of startPlayback. It also stops
        // FRAME_OVER from being reported at the end of a fragment.
        int localStorage = getLocalStorage();
        return (localStorage & 0x80) != 0;
    }

    private boolean isSupportEventTimePiece() {
        // Chooses the event-aware slice query in getPlaybackDataByDay.
        int localStorage = getLocalStorage();
        boolean support = (localStorage & 0x2000000) != 0;
        L.i(TAG, " isSupportEventTimePiece =" + support + " localStorage=" + localStorage);
        return support;
    }

    @Override
    public boolean isDeviceSleep() {
        // mMQTTCamera is used without a null check here.
        return mMQTTCamera.isSleepOpen();
    }

    @Override
    public QuickPlayBackConfigBean getQuickPlayConfig() {
        boolean support = mMQTTCamera.querySupportByDPCode("recording_length_set");
        Integer value = 0;
        if (support) {
            value = mMQTTCamera.queryValueByDPCode("recording_length_set", Integer.class);
            L.i(TAG, "getQuickPlayConfig value=" + value);
            if (value == null) {
                support = false;
            }
        }
        return new QuickPlayBackConfigBean(support, value != null ? value : 0);
    }

    @Override
    public void wakeUpDevice(boolean isPlayback) {
        // Passes the flag to enableSleep unchanged.
        mMQTTCamera.enableSleep(isPlayback);
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public float getMaxScaleFactor() {
        IThingIPCCore cameraInstance = ThingIPCSdk.getCameraInstance();
        if (cameraInstance != null) {
            ICameraConfigInfo cameraConfig = cameraInstance.getCameraConfig(getDevId());
            if (cameraConfig != null) {
                return cameraConfig.getMaxScaleFactor();
            }
        }
        return 0;
    }

    @Override
    public String getCurrentPlayDay() {
        return currentPlaybackDay;
    }

    @Override
    public void setCurrentPlayDay(String currentPlayDay, int startPlayTime) {
        currentPlaybackDay = currentPlayDay;
        mStartPlaytime = startPlayTime;
    }

    @Override
    public Async<VideoPlayStatus> startPlayback(TimePieceBean timePieceBean) {
        return action(new Promise<VideoPlayStatus>() {
            @Override
            public void call(Resolve<VideoPlayStatus> resolve) {
                if (currentTimePieceBean == null && timePieceBean == null) {
                    resolve.resolve(new VideoPlayStatus(false, PlayStatus.PLAY));
                } else {
                    // The given piece, or the current one when none is given, becomes current
                    // before the device answers; playStatus stays PREVIEW_PLAY until the success
                    // callback sets PLAY.
                    final TimePieceBean piece = timePieceBean != null ? timePieceBean : currentTimePieceBean;
                    currentTimePieceBean = piece;
                    playStatus = PlayStatus.PREVIEW_PLAY;
                    OperationDelegateCallBack callBack = new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            playStatus = PlayStatus.PLAY;
                            resolve.resolve(new VideoPlayStatus(true, playStatus));
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            L.e(TAG, "startPlayBack onFailure: " + errCode);
                            // A failure with code -40205 returns without resolving, so subscribers
                            // get no result and playStatus stays PREVIEW_PLAY.
                            if (errCode == -40205) {
                                return;
                            }
                            VideoPlayStatus videoPlayStatus = new VideoPlayStatus(false, PlayStatus.PLAY, errCode);
                            resolve.resolve(videoPlayStatus);
                        }
                    };
                    OperationDelegateCallBack finishCallBack = new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            // At the end of a fragment without play-mode support, FRAME_OVER
                            // carries the slice's end time so the caller can continue from there.
                            // Any other finish data marks the whole playback OVER.
                            if ("FragmentEnd".equals(data)) {
                                if (!isSupportPlayMode()) {
                                    resolve.resolve(new VideoPlayStatus(true, PlayStatus.FRAME_OVER, piece.getEndTime()));
                                }

                            } else {
                                playStatus = PlayStatus.OVER;
                                resolve.resolve(new VideoPlayStatus(true, PlayStatus.OVER));
                            }
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            L.e(TAG, "startPlayback finishCallBack onFailure: " + errCode);
                        }
                    };
                    // Slice 100–400 with playTime 250 sends start 250, 0 and
                    // {"fragments":[{"start":100,"end":400}]}. The other branch sends 100, 400,
                    // 250 as separate arguments.
                    if (isSupportPlayMode()) {
                        JSONObject jsonTimeFragments = new JSONObject();
                        JSONArray jsonTimeArray = new JSONArray();
                        JSONObject jsonTimeFragment = new JSONObject();
                        jsonTimeFragment.put("start",piece.getStartTime());
                        jsonTimeFragment.put("end",piece.getEndTime());
                        jsonTimeArray.add(jsonTimeFragment);
                        jsonTimeFragments.put("fragments", jsonTimeArray);
                        mThingSmartCamera.startPlayBack(piece.getPlayTime(), 0,
                                jsonTimeFragments.toJSONString(),
                                callBack, finishCallBack);
                    } else {
                        mThingSmartCamera.startPlayBack(piece.getStartTime(), piece.getEndTime(), piece.getPlayTime(), callBack, finishCallBack);
                    }
                }

            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
    }

    @Override
    public Async<Result<Boolean, Integer>> stopPlayback() {
        return action(new Promise <Result<Boolean, Integer> >() {
            @Override
            public void call(Resolve< Result<Boolean, Integer>> resolve) {
                mThingSmartCamera.stopPlayBack(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        resolve.resolve(new Result<>(true, 0));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        resolve.resolve(new Result<>(true, errCode));
                    }
                });
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
    }

    @Override
    public Async<Result<Boolean, TimePieceBean>> getNextTimePiece(int endTime) {
        return action(new Promise<Result<Boolean, TimePieceBean>>() {
            @Override
            public void call(Resolve<Result<Boolean, TimePieceBean>> resolve) {
                int nextIndex = -1;
                List<TimePieceBean> timePieceBeans = getPlaybackDataByDayFromCache(mThingSmartCamera.getDayKey());
                if (timePieceBeans != null && !timePieceBeans.isEmpty() && currentTimePieceBean != null) {
                    for (int i = 0; i < timePieceBeans.size(); i++) {
                        if (timePieceBeans.get(i).getStartTime() == currentTimePieceBean.getStartTime()) {
                            nextIndex = i + 1;
                            break;
                        }
                    }
                }
                L.d(TAG, "nextTimePieceListIndexOf " + nextIndex);
                if (nextIndex != -1) {
                    final int finalNextIndex = nextIndex;
                    List<TimePieceBean> localTimePieceBeans = getPlaybackDataByDayFromCache(currentPlaybackDay);
                    if (localTimePieceBeans != null && localTimePieceBeans.size() != 0) {
                        if (finalNextIndex >= localTimePieceBeans.size()) {
                            L.i(TAG, "playNextPiece end");
                            resolve.resolve(new Result<>(false, null));
                            return;
                        }
                        TimePieceBean timePieceBean = localTimePieceBeans.get(finalNextIndex);
                        // Resets the play position so the next slice plays from its beginning, not
                        // from a position left by an earlier selection.
                        timePieceBean.setPlayTime(timePieceBean.getStartTime());
                        resolve.resolve(new Result<>(true, timePieceBean));
                    } else {
                        resolve.resolve(new Result<>(false, null));
                    }

                } else {
                    resolve.resolve(new Result<>(true, null));
                }
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
    }

    @Override
    public Async<Result<Boolean, String>> snapShoot(Context context, int rotateInt, String filePath) {
        return action(new Promise<Result<Boolean, String>>() {
            @Override
            public void call(Resolve<Result<Boolean, String>> resolve) {
                if (rotateInt < 0) {
                    mThingSmartCamera.snapshot(filePath, context.getApplicationContext(), playMode, new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            resolve.resolve(new Result<>(true, data));
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            resolve.resolve(new Result<>(false, "" + errCode));
                        }
                    });
                } else {
                    mThingSmartCamera.snapshot(filePath, context.getApplicationContext(), playMode, rotateInt, new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            resolve.resolve(new Result<>(true, data));
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            resolve.resolve(new Result<>(false, "" + errCode));
                        }
                    });
                }
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
    }

    @Override
    public Async<Result<Boolean, String>> startVideoRecord(Context context, int rotateInt, String filePath, String filename) {
        return action(new Promise<Result<Boolean, String>>() {
            @Override
            public void call(Resolve<Result<Boolean, String>> resolve) {
                if (rotateInt < 0) {
                    mThingSmartCamera.startRecordLocalMp4(filePath, context.getApplicationContext(), new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            isRecording = true;
                            resolve.resolve(new Result<>(true, data));
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            isRecording = false;
                            resolve.resolve(new Result<>(false, "" + errCode));
                        }
                    });
                } else {
                    mThingSmartCamera.startRecordLocalMp4(filePath, context.getApplicationContext(), rotateInt, new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            isRecording = true;
                            resolve.resolve(new Result<>(true, data));
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            isRecording = false;
                            resolve.resolve(new Result<>(false, "" + errCode));
                        }
                    });
                }
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
    }

    @Override
    public Async<Result<Boolean, String>> stopVideoRecord() {
        return action(new Promise<Result<Boolean, String>>() {
            @Override
            public void call(Resolve<Result<Boolean, String>> resolve) {
                mThingSmartCamera.stopRecordLocalMp4(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        isRecording = false;
                        resolve.resolve(new Result<>(true, data));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        isRecording = false;
                        resolve.resolve(new Result<>(false, "" + errCode));
                    }
                });
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
    }

    @Override
    public TimePieceBean getCurrentTimePieceBean() {
        return currentTimePieceBean;
    }

    @Override
    public boolean isCurrentSliceAov() {
        return isCurrentSliceAov;
    }

    @Override
    public PlayStatus getPlayStatus() {
        return playStatus;
    }

    @Override
    public void deleteCurrentTimePieceBean() {
        currentTimePieceBean = null;
    }

    @Override
    public void requestSDFormatPercent() {
        mMQTTCamera.requestFormatStatus();
    }

    @Override
    public Async<VideoPlayStatus> playBackPauseOrResume(boolean isPause) {
        return action(new Promise<VideoPlayStatus>() {
            @Override
            public void call(Resolve<VideoPlayStatus> resolve) {
                if (isPause) {
                    mThingSmartCamera.pausePlayBack(new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            playStatus = PlayStatus.PAUSE;
                            resolve.resolve(new VideoPlayStatus(true, playStatus));
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            L.e(TAG, "playBackPause onFailure " + errCode);
                            resolve.resolve(new VideoPlayStatus(false, playStatus, errCode));
                        }
                    });

                } else {
                    mThingSmartCamera.resumePlayBack(new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            playStatus = PlayStatus.PLAY;
                            resolve.resolve(new VideoPlayStatus(true, playStatus));
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            resolve.resolve(new VideoPlayStatus(false, playStatus, errCode));
                        }
                    });
                }
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
    }

    @Override
    public void formatSDCard() {
        mMQTTCamera.formatSdcard();
    }

    @Override
    public Async<Result<Boolean, Integer>> connectDevice() {
        return action(new Promise<Result<Boolean, Integer>>() {
            @Override
            public void call(Resolve<Result<Boolean, Integer>> resolve) {
                mThingSmartCamera.connect(getDevId(), new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        resolve.resolve(new Result<>(true, 0));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        resolve.resolve(new Result<>(false, errCode));
                    }
                });
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
    }

    @Override
    public Async<Result<Boolean, Integer>> disConnectDevice() {
        return action(new Promise<Result<Boolean, Integer>>() {
            @Override
            public void call(Resolve<Result<Boolean, Integer>> resolve) {
                if (mThingSmartCamera != null) {
                    mBackDataDayCache.clear();
                    mThingSmartCamera.disconnect(new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            resolve.resolve(new Result<>(true, 0));
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            resolve.resolve(new Result<>(false, errCode));
                        }
                    });
                }

            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
    }

    /**
     * Builds the speed list once from localStorage bits. Code 1 is always included, and each set
     * bit adds its code in ascending order. For example 0x300 gives [0,1,3]. The same pass fills
     * supportPlaySpeedMap, so this must run before setPlayBackSpeed can map any speed other than
     * 1.0x.
     */
    private List<Integer> getSupportSpeedList() {
        if (supportSpeeds == null) {
            supportSpeeds = new ArrayList<>();
            int localStorage = getLocalStorage();
            L.i(TAG, " getSupportSpeedList localStorage=" + localStorage);
            if ((localStorage & 0x100) != 0) {
                supportSpeeds.add(0);
                supportPlaySpeedMap.put(Speed.THING_SPEED_05TIMES, 0);
            }
            supportSpeeds.add(1);
            supportPlaySpeedMap.put(Speed.THING_SPEED_10TIMES, 1);
            if ((localStorage & 0x200) != 0) {
                supportSpeeds.add(3);
                supportPlaySpeedMap.put(Speed.THING_SPEED_20TIMES, 3);
            }

            if ((localStorage & 0x400) != 0) {
                supportSpeeds.add(7);
                supportPlaySpeedMap.put(Speed.THING_SPEED_40TIMES, 7);

            }
            if ((localStorage & 0x800) != 0) {
                supportSpeeds.add(8);
                supportPlaySpeedMap.put(Speed.THING_SPEED_80TIMES, 8);

            }
            if ((localStorage & 0x1000) != 0) {
                supportSpeeds.add(9);
                supportPlaySpeedMap.put(Speed.THING_SPEED_160TIMES, 9);

            }
            if ((localStorage & 0x2000) != 0) {
                supportSpeeds.add(10);
                supportPlaySpeedMap.put(Speed.THING_SPEED_320TIMES, 10);

            }
            // Reset only when the list is first built. After that currentSpeed changes only
            // through set and reset calls.
            currentSpeed = 1;
        }
        return supportSpeeds;
    }

    @Override
    public int getLocalStorage() {
        if (SPHelper.getSpHelper().getSp(getDevId()) != null) {
            return SPHelper.getSpHelper().getSp(getDevId()).getIntValue("localStorage", 1);
        }
        L.e(TAG, "getLocalStorage: getSp Failed byDevId:" + getDevId());
        return 1;
    }

    @Override
    public void onSessionStatusChanged(Object o, int sessionId, int sessionStatus) {
        L.e(TAG, "onSessionStatusChanged sessionStatus=" + sessionStatus);
        if (sessionStatus != 0) {
            if (mBackDataDayCache != null) {
                mBackDataDayCache.clear();
            }
        }
        if (sessionStatus == -105 || sessionStatus == -3) {
            if (listener != null) {
                if (listener.interceptReConnect()) {
                    return;
                }
            }
        }
        super.onSessionStatusChanged(o, sessionId, sessionStatus);
    }

    @Override
    public void onDeviceDpUpdate(String dpCode) {
        super.onDeviceDpUpdate(dpCode);
        if (mMQTTCamera == null) {
            return;
        }
        if ("sd_status".equals(dpCode)) {
            if (isFont) {
                Integer sdStatus = mMQTTCamera.queryValueByDPCode("sd_status", Integer.class);
                L.i(TAG, "DpSDStatus  " + sdStatus);
                if (sdStatus != null) {
                    sendLiveData("sdcard_status_change", sdStatus);
                }
            }
        }
    }

    @Override
    public boolean inOnline() {
        if (ThingIPCSdk.getHomeProxy() != null) {
            if (!TextUtils.isEmpty(mDeviceBean.getParentDevId())) {
                DeviceBean parent = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(mDeviceBean.getParentDevId());
                return parent.getIsOnline();
            }
        }
        return super.inOnline();
    }

    /**
     * has playback permission,first left:has watch permission; second right:has manage permission
     */
    @Override
    public Async<Result<Boolean, Boolean>> hasPermission() {
        return action(new Promise<Result<Boolean, Boolean>>() {
            @Override
            public void call(Resolve<Result<Boolean, Boolean>> resolve) {
                if (isShare()) {
                    if (panelBusiness == null) {
                        panelBusiness = new PanelBusiness();
                        panelBusiness.getDeviceSharePermissionAbility(getDevId(), new Business.ResultListener<ProductAbilityVO>() {
                            @Override
                            public void onFailure(BusinessResponse bizResponse, ProductAbilityVO bizResult, String apiName) {
                                resolve.resolve(new Result<>(true, true));
                                panelBusiness = null;
                            }

                            @Override
                            public void onSuccess(BusinessResponse bizResponse, ProductAbilityVO bizResult, String apiName) {
                                // The panelBusiness check covers the case where onDestroy released
                                // it while the request was pending.
                                if (bizResult == null || !bizResult.isOpen() || panelBusiness == null) {
                                    resolve.resolve(new Result<>(true, true));
                                } else {
                                    panelBusiness.getDeviceSharePermission(getDevId(), new Business.ResultListener<ArrayList<SharedDeviceAuthorizedBean>>() {
                                        @Override
                                        public void onFailure(BusinessResponse bizResponse, ArrayList<SharedDeviceAuthorizedBean> bizResult, String apiName) {
                                            resolve.resolve(new Result<>(true, true));
                                            panelBusiness = null;
                                        }

                                        @Override
                                        public void onSuccess(BusinessResponse bizResponse, ArrayList<SharedDeviceAuthorizedBean> bizResult, String apiName) {
                                            if (bizResult != null) {
                                                for (SharedDeviceAuthorizedBean bean : bizResult) {
                                                    //playback permission
                                                    if (TextUtils.equals(bean.getAuthorizedCode(), SharedDeviceAuthorizedEnum.LOCAL_STORAGE_WATCH.getValue())) {
                                                        // Only an authorized value of 1 grants the
                                                        // permission, and any other value revokes it. Codes
                                                        // missing from the list leave the stored flag
                                                        // unchanged.
                                                        hasDevSharePermission = bean.getAuthorizedValue() == 1;
                                                    }
                                                    if (TextUtils.equals(bean.getAuthorizedCode(), SharedDeviceAuthorizedEnum.LOCAL_STORAGE_MANAGE.getValue())) {
                                                        hasDevShareControlPermission = bean.getAuthorizedValue() == 1;
                                                    }
                                                }
                                            }
                                            resolve.resolve(new Result<>(hasDevSharePermission, hasDevShareControlPermission));
                                        }
                                    });
                                }

                            }
                        });
                    } else {
                        resolve.resolve(new Result<>(hasDevSharePermission, hasDevShareControlPermission));
                    }
                } else {
                    resolve.resolve(new Result<>(true, true));
                }
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mThingSmartCamera != null) {
            mThingSmartCamera.unRegisterSlicePlayStartListener();
        }
        deleteCurrentTimePieceBean();
        listener = null;
        if (queryHelper != null) {
            queryHelper.onDestroy();
        }
        if (panelBusiness != null) {
            panelBusiness.onDestroy();
            panelBusiness = null;
        }
        hasDevSharePermission = false;
    }


    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        super.onEventMainThread(event);
        switch (event.getAction()) {
            case SDCARD:
                if (isFont) {
                    sdcardEventDeal(event);
                }
                break;
            case SLEEP:
                sleepEventDeal(event);
                break;
            default:
                break;
        }
    }

    private void sleepEventDeal(CameraNotifyModel event) {
        // Only events tagged with this instance's identity hash are handled, so other panels'
        // sleep results are ignored.
        if (event.getHashCode() != System.identityHashCode(this)) {
            return;
        }
        // Status 1 calls onDevSleep(true) with empty error strings. Status 2 calls it with false
        // and the event's error code and message. Other statuses are ignored.
        switch (event.getStatus()) {
            case 1:
                if (listener != null) {
                    listener.onDevSleep(true, "", "");
                }
                break;
            case 2:
                if (listener != null) {
                    listener.onDevSleep(false, event.getErrorCode(), event.getErrorMsg());
                }
                break;
            default:
                break;
        }
    }

    private void sdcardEventDeal(CameraNotifyModel event) {
        // SDCARD_STATUS is only logged. FORMAT reports success when the status is 1. PROGRESS with
        // status 1 passes the event object as the percentage, and status 2 passes the error
        // message.
        switch (event.getSubAction()) {
            case SDCARD_STATUS:
                L.i(TAG, "sdcardEventDeal  " + event.getObj());
                break;
            case FORMAT:
                if (listener != null) {
                    listener.onSdcardFormat(event.getStatus() == 1, event.getErrorMsg());
                }
                break;
            case PROGRESS:
                switch (event.getStatus()) {
                    case 1:
                        if (listener != null) {
                            listener.onSdcardFormatPercent(true, event.getObj());
                        }
                        break;
                    case 2:
                        if (listener != null) {
                            listener.onSdcardFormatPercent(false, event.getErrorMsg());
                        }
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onEvent(NetWorkStatusEventModel netWorkStatusEventModel) {
        if (netWorkStatusEventModel.isAvailable()) {
            if (isConnect() && mThingSmartCamera != null) {
                mThingSmartCamera.disconnectDirect(null);
            }
            if (mBackDataDayCache != null) {
                mBackDataDayCache.clear();
            }
            if (isFont) {
                sendLiveData(CONNECT_TRY, true);
            }
        } else {
            sendLiveData(NETWORK_ERROR, false);
        }
    }
}
