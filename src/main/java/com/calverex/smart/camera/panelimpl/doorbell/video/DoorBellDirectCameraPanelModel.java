/*
 * Adapts one doorbell camera device to the doorbell panel contract. Session calls (connect,
 * preview, talk, mute) go to the camera object from the base class and post their Kotlin callbacks
 * to the UI executor, while the isPlaying and isTalking flags track the outcomes. Lock support
 * runs as a chain: accessLockSupport reads the lock DP ids, getLockName builds beans with
 * localized names and then server names, checkLockOrder applies the server order, and
 * buildLockBean publishes the sorted mSupportLocks that onDeviceDpUpdate later keeps current.
 * Reply voices need getReplyData to run first, because it creates the playlist business and then
 * resolves the biz code and the audio list, which it caches. onDestroy releases every manager and
 * clears the device bean and the audio cache.
 */
package com.calverex.smart.camera.panelimpl.doorbell.video;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.base.event.NetWorkStatusEvent;
import com.calverex.smart.android.base.event.NetWorkStatusEventModel;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.camera.audiomanager.show.PlayListBusiness;
import com.calverex.smart.camera.audiomanager.show.bean.AudioBizCodeBean;
import com.calverex.smart.camera.audiomanager.show.bean.AudioListBean;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.calverex.smart.camera.panelimpl.base.panelbase.BaseCameraModel;
import com.calverex.smart.camera.panelimpl.doorbell.bean.AudioBeanExtendKt;
import com.calverex.smart.camera.panelimpl.doorbell.bean.DoorLockBean;
import com.calverex.smart.camera.panelimpl.doorbell.bean.DoorbellLockOrder;
import com.calverex.smart.camera.panelimpl.doorbell.bean.DpInfoBean;
import com.calverex.smart.camera.panelimpl.doorbell.business.DoorbellRemoteUnlockBusiness;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.SharedPreferencesUtil;
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.ipc.panel.api.doorbell.IDoorBellDirectCameraPanelModel;
import com.calverex.smart.ipc.panel.api.doorbell.bean.AudioBean;
import com.calverex.smart.ipc.panel.api.doorbell.bean.CameraLockBean;
import com.calverex.smart.ipc.panel.api.doorbell.bean.VoiceTypeBean;
import com.calverex.smart.panel.i18n.api.model.I18nRequestParam;
import com.calverex.smart.panel.i18n.sdk.ThingPanelI18nEntrance;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Besides the panel contract, it receives network status events through onEvent, and onDestroy
 * unregisters it from the SDK event bus.
 */
public class DoorBellDirectCameraPanelModel extends BaseCameraModel implements IDoorBellDirectCameraPanelModel, NetWorkStatusEvent {

    /**
     * Separator for the access_lock_support DP value; for example "101,102" yields the two DP ids
     * "101" and "102".
     */
    private static final String SPLIT_FLAT = ",";

    /**
     * Listener for the bound lock device, created only in getBindList when a non-empty lock id
     * arrives; while it is null, every isSupportRemoteUnlock* query returns false.
     */
    protected IThingMqttCameraDeviceManager mMQTTLock;
    /**
     * Set true only when a preview start succeeds and false only when a stop succeeds; failures
     * leave it unchanged.
     */
    private boolean isPlaying;
    /**
     * True only after a talk start succeeds; a failed start and any stop outcome, success or
     * failure, set it false.
     */
    private boolean isTalking;
    /**
     * Null until the first buildLockBean run; after that the same list instance is cleared and
     * refilled, so a reference from getLockModel sees later rebuilds and the per-row updates from
     * onDeviceDpUpdate.
     */
    List<CameraLockBean> mSupportLocks;
    // 来电铃声
    private PlayListBusiness mPlayListBusiness;
    /**
     * Cache for getReplyData: once it is non-null, no network request is made; onDestroy sets it
     * back to null.
     */
    private List<AudioBean> mAudioBeanList;
    // 绑定锁id字段
    private String bindLockId;
    /**
     * Cached by getBizCodeByPid after a successful lookup; while it is empty, each call asks the
     * server again.
     */
    private String bizCode;
    /**
     * Built from the device id given to the constructor; it stores the voice changer type and is
     * read for the call mode.
     */
    private final SharedPreferencesUtil sharedPreferencesUtil;
    /**
     * Created lazily by getBindList, openDoorRequest and getLockName; checkLockOrder uses it
     * without a null check because it is reached only after getLockName has created it.
     */
    private DoorbellRemoteUnlockBusiness unlockBusiness;

    public DoorBellDirectCameraPanelModel(Context context, String id) {
        super(id);
        sharedPreferencesUtil = new SharedPreferencesUtil(context, id);
    }

    @Override
    public void generateMonitor(Object param) {
        // When the camera object is absent, nothing happens and no view is generated.
        if (this.mThingSmartCamera != null) {
            this.mThingSmartCamera.generateCameraView(param);
        }
    }

    @Override
    public void connect(Function0<Unit> success, Function0<Unit> fail) {
        // When the camera object is absent, neither callback runs. Both SDK outcomes are posted
        // through ThreadEnv.ui(), so the Kotlin callbacks run on the UI executor and not on the
        // thread that delivered the result.
        if (this.mThingSmartCamera != null) {
            this.mThingSmartCamera.connect(this.getDevId(), new OperationDelegateCallBack() {
                public void onSuccess(int sessionId, int requestId, String data) {
                    if (success != null) {
                        ThreadEnv.ui().execute(success::invoke);
                    }
                }

                public void onFailure(int sessionId, int requestId, int errCode) {
                    if (fail != null) {
                        ThreadEnv.ui().execute(fail::invoke);
                    }
                }
            });
        }
    }

    @Override
    public void disconnect() {
        // The SDK disconnect is called only while isConnecting reports true, so calling this
        // twice, or before connect, does nothing.
        if (this.mThingSmartCamera != null && this.mThingSmartCamera.isConnecting()) {
            this.mThingSmartCamera.disconnect(null);
        }
    }

    public int getSdkProvider() {
        return this.sdkProvider;
    }

    /**
     * Returns false once onDestroy has cleared the device bean.
     */
    public boolean inOnline() {
        if (mDeviceBean != null) {
            return mDeviceBean.getIsOnline();
        }
        return false;
    }

    public boolean isShare() {
        if (mDeviceBean != null) {
            return mDeviceBean.getIsShare();
        }
        return false;
    }

    public boolean isConnect() {
        return this.mThingSmartCamera != null && this.mThingSmartCamera.isConnecting();
    }

    public boolean isInitCamera() {
        return this.mThingSmartCamera != null;
    }

    public String getDeviceName() {
        if (mDeviceBean != null) {
            return mDeviceBean.getName();
        }
        return null;
    }

    public String getProductId() {
        if (mDeviceBean != null) {
            return mDeviceBean.getProductId();
        }
        return null;
    }

    /**
     * The "" and 0 fallbacks feed the I18nRequestParam that accessLockSupport builds together with
     * getProductId.
     */
    private String getProductVer() {
        if (mDeviceBean != null) {
            return mDeviceBean.getProductVer();
        }
        return "";
    }

    private long getI18nTime() {
        if (mDeviceBean != null) {
            return mDeviceBean.getI18nTime();
        }
        return 0;
    }

    /**
     * Returns null after onDestroy, and that null is then passed to any server request made
     * afterwards.
     */
    public String getDevId() {
        if (mDeviceBean != null) {
            return mDeviceBean.getDevId();
        }
        return null;
    }

    @Override
    public String getUUID() {
        if (mDeviceBean != null) {
            return mDeviceBean.getUuid();
        }
        return null;
    }

    @Override
    public void startPlay(Function0<Unit> success, Function0<Unit> fail) {
        if (this.mThingSmartCamera != null) {
            // The definition falls back to 4 when there is no SDK instance, no config for this
            // device, or a negative configured value; a config value of -1 becomes 4, while 2 is
            // used as is.
            int definition = 4;
            if (ThingIPCSdk.getCameraInstance() != null) {
                ICameraConfigInfo cameraConfigInfo = ThingIPCSdk.getCameraInstance()
                        .getCameraConfig(getDevId());
                if (cameraConfigInfo != null) {
                    definition = cameraConfigInfo.getDefaultDefinition();
                }
                if (definition < 0) {
                    definition = 4;
                }
            }
            this.mThingSmartCamera.startPreview(definition, new OperationDelegateCallBack() {
                public void onSuccess(int sessionId, int requestId, String data) {
                    // The flag is set on the callback thread before success is posted, so a UI
                    // callback that reads isPlaying already sees true.
                    isPlaying = true;
                    if (success != null) {
                        ThreadEnv.ui().execute(success::invoke);
                    }
                }

                public void onFailure(int sessionId, int requestId, int errCode) {
                    if (fail != null) {
                        ThreadEnv.ui().execute(fail::invoke);
                    }
                }
            });
        }
    }

    @Override
    public void stopPlay(Function0<Unit> success, Function0<Unit> fail) {
        if (this.mThingSmartCamera != null) {
            this.mThingSmartCamera.stopPreview(new OperationDelegateCallBack() {
                public void onSuccess(int sessionId, int requestId, String data) {
                    isPlaying = false;
                    if (success != null) {
                        ThreadEnv.ui().execute(success::invoke);
                    }
                }

                public void onFailure(int sessionId, int requestId, int errCode) {
                    if (fail != null) {
                        ThreadEnv.ui().execute(fail::invoke);
                    }
                }
            });
        }
    }

    @Override
    public void startTalk(Function0<Unit> success, Function0<Unit> fail) {
        if (this.mThingSmartCamera != null) {
            this.mThingSmartCamera.startAudioTalk(new OperationDelegateCallBack() {
                public void onSuccess(int sessionId, int requestId, String data) {
                    // As in startPlay, the flag changes before the UI callback is posted.
                    isTalking = true;
                    if (success != null) {
                        ThreadEnv.ui().execute(success::invoke);
                    }
                }

                public void onFailure(int sessionId, int requestId, int errCode) {
                    isTalking = false;
                    if (fail != null) {
                        ThreadEnv.ui().execute(fail::invoke);
                    }

                }
            });
            // This mute request is sent right after the talk request, without waiting for its
            // result, and its outcome is ignored. It passes 1, the same value stopPlaySound uses.
            this.mThingSmartCamera.setMute(1,
                    new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                        }
                    });
        }
    }

    @Override
    public void stopTalk(Function0<Unit> success, Function0<Unit> fail) {
        if (this.mThingSmartCamera != null) {
            this.mThingSmartCamera.stopAudioTalk(new OperationDelegateCallBack() {
                public void onSuccess(int sessionId, int requestId, String data) {
                    isTalking = false;
                    if (success != null) {
                        ThreadEnv.ui().execute(success::invoke);
                    }
                }

                public void onFailure(int sessionId, int requestId, int errCode) {
                    // A failed stop also clears the flag, so afterwards isTalking reads false
                    // whatever state the device reports.
                    isTalking = false;
                    if (fail != null) {
                        ThreadEnv.ui().execute(fail::invoke);
                    }
                }
            });
        }
    }

    @Override
    public boolean isTalking() {
        return this.isTalking;
    }

    @Override
    public boolean isPlaying() {
        return this.isPlaying;
    }

    @Override
    public void startPlaySound(Function0<Unit> success, Function0<Unit> fail) {
        // startPlaySound passes 0 and stopPlaySound passes 1; isMuting treats any non-zero value
        // as muted.
        setCallMute(0, success, fail);
    }

    @Override
    public void stopPlaySound(Function0<Unit> success, Function0<Unit> fail) {
        setCallMute(1, success, fail);
    }

    private void setCallMute(int muteType, Function0<Unit> success, Function0<Unit> fail) {
        if (this.mThingSmartCamera != null) {
            // Uses the three-argument setMute overload with null as its first argument, unlike the
            // two-argument call in setMute.
            this.mThingSmartCamera.setMute(null, muteType, new OperationDelegateCallBack() {
                public void onSuccess(int sessionId, int requestId, String data) {
                    if (success != null) {
                        ThreadEnv.ui().execute(success::invoke);
                    }
                }

                public void onFailure(int sessionId, int requestId, int errCode) {
                    if (fail != null) {
                        ThreadEnv.ui().execute(fail::invoke);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Teardown steps: the OTA manager, the camera business and P2P, the event bus
        // registration, the MQTT listeners for camera, gateway and lock, the unlock business, and
        // finally the device bean and the audio cache.
        if (this.mIPCOTAManager != null) {
            this.mIPCOTAManager.onDestroy();
        }
        if (this.mThingSmartCamera != null) {
            this.mThingSmartCamera.destroyCameraBusiness();
            this.mThingSmartCamera.destroyP2P();
        }
        ThingSmartSdk.getEventBus().unregister(this);
        if (mMQTTCamera != null) {
            mMQTTCamera.unRegistorThingDeviceListener();
            mMQTTCamera.onDestroy();
        }
        if (mMQTTGWCamera != null) {
            mMQTTGWCamera.unRegistorThingDeviceListener();
            mMQTTGWCamera.onDestroy();
        }
        if (unlockBusiness != null) {
            unlockBusiness.onDestroy();
        }
        if (mMQTTLock != null) {
            mMQTTLock.unRegistorThingDeviceListener();
            mMQTTLock.onDestroy();
        }
        // After this, the bean-based getters return their fallbacks of null, false, "" or 0.
        mDeviceBean = null;
        if (mPlayListBusiness != null) {
            mPlayListBusiness.onDestroy();
        }
        mAudioBeanList = null;
    }

    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
        // Only delegates to the base class.
        super.onSessionStatusChanged(camera, sessionId, sessionStatus);
    }

    @Override
    public boolean isSupportRemoteUnlockRequest() {
        return mMQTTLock != null && mMQTTLock.isSupportRemoteUnlockRequest();
    }

    @Override
    public void sendRemoteUnlockCloseRequest() {
        if (mMQTTLock != null) {
            mMQTTLock.sendRemoteUnlockRequest();
        }
    }

    @Override
    public void getBindList(Function1<String, Unit> success, Function0<Unit> fail) {
        if (unlockBusiness == null) {
            unlockBusiness = new DoorbellRemoteUnlockBusiness();
        }
        // onFailure invokes fail directly on the callback thread, while the empty-result branch
        // below posts fail to the UI executor. Only the first list entry is used; a null or empty
        // list, or a null first entry, counts as failure.
        unlockBusiness.getDoorLockBoundList(getDevId(), new Business.ResultListener<ArrayList<DoorLockBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<DoorLockBean> doorLockBeans, String s) {
                if (fail != null) {
                    fail.invoke();
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<DoorLockBean> doorLockBeans, String s) {
                if (doorLockBeans != null && doorLockBeans.size() > 0 && doorLockBeans.get(0) != null) {
                    bindLockId = doorLockBeans.get(0).getId();
                    if (hasBindLock()) {
                        // The previous lock manager is unregistered and destroyed before it is
                        // replaced, so repeated calls don't stack listeners for the same lock.
                        if (mMQTTLock != null) {
                            mMQTTLock.unRegistorThingDeviceListener();
                            mMQTTLock.onDestroy();
                        }
                        // Passes this model to the new manager, so it can route the lock's events
                        // back here.
                        mMQTTLock = new MqttIPCCameraDeviceManager(bindLockId, DoorBellDirectCameraPanelModel.this);
                        mMQTTLock.registorThingDeviceListener();
                    }
                    if (success != null) {
                        // The bound lock id is handed to success on the UI executor.
                        ThreadEnv.ui().execute(() -> success.invoke(bindLockId));
                    }
                    return;
                }

                if (fail != null) {
                    ThreadEnv.ui().execute(fail::invoke);
                }
            }
        });
    }

    /**
     * 通过门铃开门接口
     */
    @Override
    public void openDoorRequest(String lockId, Function1<Boolean, Unit> success, Function0<Unit> failure) {
        if (unlockBusiness == null) {
            unlockBusiness = new DoorbellRemoteUnlockBusiness();
        }
        // The server's Boolean is passed to success unchanged.
        unlockBusiness.remoteUnlockByDoorbell(getDevId(), lockId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (failure != null){
                    ThreadEnv.ui().execute(failure::invoke);
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (success != null) {
                    ThreadEnv.ui().execute(() -> success.invoke(aBoolean));
                }
            }
        });
    }

    @Override
    public boolean isSupportRemoteUnlockResult() {
        return mMQTTLock != null && mMQTTLock.isSupportRemoteUnlockResult();
    }

    @Override
    public boolean isSupportRemoteUnlockMonitor() {
        return mMQTTLock != null && mMQTTLock.isSupportRemoteUnlockMonitor();
    }

    @Override
    public boolean isSupportRemoteUnlockBluetooth() {
        return mMQTTLock != null && mMQTTLock.isSupportRemoteUnlockBluetooth();
    }

    @Override
    public List<CameraLockBean> getLockModel() {
        return mSupportLocks;
    }

    @Override
    public void changeLockStatus(String dpId, boolean unLock, Function0<Unit> success, Function0<Unit> fail) {
        // Publishes the boolean to the given DP id through the camera MQTT manager; mMQTTCamera
        // must already be set, since it is not null-checked here.
        mMQTTCamera.publishDP(dpId, unLock, new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
                if (success != null){
                    ThreadEnv.ui().execute(success::invoke);
                }
            }

            @Override
            public void onPublishDpsFail(String errorCode, String errorMsg) {
                if (fail != null) {
                    ThreadEnv.ui().execute(fail::invoke);
                }
            }
        });
    }

    @Override
    public void changeVoice(VoiceTypeBean voiceTypeBean) {
        // Applies the effect at once and stores the type under the same key that
        // selectLastChangeVoiceMode reads back.
        int type = voiceTypeBean.getType();
        mThingSmartCamera.setAudioEffect(type);
        if (sharedPreferencesUtil != null) {
            sharedPreferencesUtil.putIntValue("camera_doorbell_voice_changer", type);
        }
    }

    //获取上一次设置变声模式
    @Override
    public int selectLastChangeVoiceMode() {
        // Defaults to 0 when nothing is stored; the value is also re-applied to the camera, so a
        // new session restores the last choice.
        int lastChangeVoiceTypeMode = 0;
        if (sharedPreferencesUtil != null) {
            lastChangeVoiceTypeMode = sharedPreferencesUtil.getIntValue("camera_doorbell_voice_changer", 0);
        }
        if (mThingSmartCamera != null) {
            mThingSmartCamera.setAudioEffect(lastChangeVoiceTypeMode);
        }
        return lastChangeVoiceTypeMode;
    }

    @Override
    public boolean isOnlySingleTalk() {
        // Calls mMQTTCamera without a null check, so it must be set.
        return mMQTTCamera.querySupportByDPCode("ipc_doorbell_singletalk");
    }

    @Override
    public int getCallMode() {
        if (sharedPreferencesUtil != null) {
            // Only read here, with -1 when unset or when preferences are unavailable.
            return sharedPreferencesUtil.getIntValue("callmode", -1);
        }
        return -1;
    }

    // 是否静音中
    @Override
    public boolean isMuting() {
        // Requires the camera object; any non-zero mute value counts as muted.
        return mThingSmartCamera.getMute() != 0;
    }

    @Override
    public void setMute(int muteType) {
        if (this.mThingSmartCamera != null) {
            // The result of the request is ignored in both cases.
            this.mThingSmartCamera.setMute(muteType, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                }
            });
        }
    }

    //通过dpId获取SchemaBean
    private SchemaBean getSchemaByDpId(DeviceBean deviceBean, String dpId) {
        // Returns null when the bean, its schema map or the key is missing.
        if (deviceBean != null) {
            Map<String, SchemaBean> schemaMap = deviceBean.getSchemaMap();
            if (schemaMap != null) {
                return schemaMap.get(dpId);
            }
        }
        return null;
    }

    @Override
    public void accessLockSupport(Function0<Unit> callback) {
        // The DP value holds comma-separated DP ids. An empty or absent value ends here without
        // any request, and the callback never runs.
        String stringValue = mMQTTCamera.queryValueByDPCode("access_lock_support", String.class);
        if (!TextUtils.isEmpty(stringValue)) {
            String[] dpIds = stringValue.split(SPLIT_FLAT);
            // split drops trailing empty strings, so a value of "," gives length 0 and is skipped.
            if (dpIds.length > 0) {
                I18nRequestParam i18nRequestParam = new I18nRequestParam(this.getProductId(),
                        this.getProductVer(), this.getI18nTime());
                // Refreshes the panel strings for this product id, version and time before reading
                // them, so lock names come from the current language map.
                ThingPanelI18nEntrance.getInstance().updateI18n(i18nRequestParam,
                        new IThingResultCallback<Object>() {
                            @Override
                            public void onSuccess(Object result) {
                                Map<String, Map<String, Object>> i18nMap = ThingPanelI18nEntrance.getInstance()
                                        .getI18nMap(i18nRequestParam);
                                Map<String, Object> map;
                                // Uses the map for the current locale language when present,
                                // otherwise the "en" map; if neither exists, the map is null and
                                // getLockName returns early.
                                String curLanguage = Locale.getDefault().getLanguage();
                                if (i18nMap.containsKey(curLanguage)) {
                                    map = i18nMap.get(curLanguage);
                                } else {
                                    map = i18nMap.get("en");
                                }
                                getLockName(map, dpIds, callback);
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage) {
                            }
                        });
            }
        }
    }

    //获取名称
    private void getLockName(Map<String, Object> i18nMap, String[] dpIds, Function0<Unit> callback) {
        if (dpIds != null && dpIds.length != 0 && i18nMap != null) {
            // Reads the device bean from the home data cache instead of mDeviceBean; a missing
            // bean or schema map ends the chain without a callback.
            DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(getDevId());
            if (deviceBean == null) return;
            Map<String, SchemaBean> schemaMap = deviceBean.getSchemaMap();
            if (schemaMap == null) return;
            Map<String, CameraLockBean> map = new HashMap<>();
            // Ids missing from the schema are skipped. Each name is looked up under "dp_" plus the
            // DP code, so code "lock_a" reads "dp_lock_a", and a missing key gives the text
            // "null". Only DPs with a Boolean value become locks. The default order index is i +
            // dpIds.length, so three ids get 3, 4 and 5. Because checkLockOrder overwrites listed
            // locks with positions from 0, listed locks sort before unlisted ones whenever the
            // server list has no more entries than dpIds.
            for (int i = 0; i < dpIds.length; i++) {
                String dpId = dpIds[i];
                SchemaBean schemaBean = schemaMap.get(dpId);
                if (schemaBean != null) {
                    String dpCode = schemaBean.getCode();
                    String dpCodeKey = "dp_" + dpCode;
                    String dpName = String.valueOf(i18nMap.get(dpCodeKey));
                    Boolean dpValue = mMQTTCamera.queryValueByDPCode(dpCode, Boolean.class);
                    if (dpValue != null) {
                        // Keyed by the schema id, the same string form that the name and order
                        // responses are matched against.
                        map.put(schemaBean.getId(),
                                new CameraLockBean(dpName, dpCode, schemaBean.getId(), dpValue, i + dpIds.length));
                    }
                }
            }
            // When no lock qualified, no request is sent and the callback never runs.
            if (!map.isEmpty()) {
                // 如果设备有父设备，使用父设备的id请求接口，如果设备无父设备，则使用自身devId
                String currentGwId = TextUtils.isEmpty(deviceBean.getParentDevId()) ? this.getDevId() : deviceBean.getParentDevId();
                // 处理请求结果
                Function0<Unit> handleResult = () -> {
                    // 处理门铃锁顺序
                    checkLockOrder(map, () -> {
                        // 处理门铃锁信息
                        buildLockBean(map, () -> {
                            if (callback != null) {
                                ThreadEnv.ui().execute(callback::invoke);
                            }
                            return null;
                        });
                        return null;
                    });
                    return null;
                };
                // 业务处理获取展示名称
                if (unlockBusiness == null) {
                    unlockBusiness = new DoorbellRemoteUnlockBusiness();
                }
                unlockBusiness.getLockNames(currentGwId, this.getDevId(), new Business.ResultListener<ArrayList<DpInfoBean>>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, ArrayList<DpInfoBean> dpInfoBeans, String s) {
                        handleResult.invoke();
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, ArrayList<DpInfoBean> dpInfoBeans, String s) {
                        // 修改 map 中的 dpName 对应的名称
                        for (DpInfoBean dpInfoBean : dpInfoBeans) {
                            // The numeric DP id is turned into a string to match the map keys; a
                            // blank server name keeps the i18n name.
                            String dpId1 = String.valueOf(dpInfoBean.getDpId());
                            CameraLockBean cameraLockBean = map.get(dpId1);
                            if (cameraLockBean != null && !TextUtils.isEmpty(dpInfoBean.getName())) {
                                cameraLockBean.setName(dpInfoBean.getName());
                            }
                        }
                        handleResult.invoke();
                    }
                });
            }
        }
    }

    // 校验门铃锁顺序，设置返回的dpId列表
    private void checkLockOrder(Map<String, CameraLockBean> dpId2LockBean, Function0<Unit> callback) {
        final int DEVICE_TYPE = 0;
        unlockBusiness.getLockOrder(this.getDevId(), DEVICE_TYPE, new Business.ResultListener<DoorbellLockOrder>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, DoorbellLockOrder doorbellLockOrder, String s) {
                // On failure the default order indices stay and the chain goes on.
                callback.invoke();
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, DoorbellLockOrder doorbellLockOrder, String s) {
                String lockList = doorbellLockOrder.getLockList();
                if (!TextUtils.isEmpty(lockList)) {
                    JSONArray jsonArray;
                    try {
                        // lockList is a JSON array of DP id strings: ["102","101"] gives 102 index
                        // 0 and 101 index 1. Non-string entries are skipped, and a parse error is
                        // swallowed so the chain still continues with any indices already set.
                        jsonArray = JSONObject.parseArray(lockList);
                        for (int i = 0; i < jsonArray.size(); i++) {
                            Object dpId = jsonArray.get(i);
                            if (dpId instanceof String) {
                                // 根据 dpId 的 index 去排序
                                CameraLockBean cameraLockBean = dpId2LockBean.get(dpId);
                                if (cameraLockBean != null) {
                                    cameraLockBean.setOrderIndex(i);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // 解析错误，忽略错误
                    }
                }
                // Runs whether or not the order was applied.
                callback.invoke();
            }
        });
    }

    // 根据dpId获取门铃锁的信息，构建界面所需的bean
    private void buildLockBean(Map<String, CameraLockBean> dpId2LockBean, Function0<Unit> callback) {
        if (mSupportLocks == null) {
            mSupportLocks = new ArrayList<>();
        }
        mSupportLocks.clear();
        mSupportLocks.addAll(dpId2LockBean.values());
        // getLockName only reaches this with a non-empty map, so on that path the sort and the
        // callback both run.
        if (!mSupportLocks.isEmpty()) {
            Collections.sort(mSupportLocks, new Comparator<CameraLockBean>() {
                @Override
                public int compare(CameraLockBean cameraLockBean, CameraLockBean t1) {
                    // Sorts in ascending order of index, so index 0 comes first.
                    return cameraLockBean.getOrderIndex() - t1.getOrderIndex();
                }
            });
            if (callback != null) {
                callback.invoke();
            }
        }
    }

    // 是否有绑定的锁
    public boolean hasBindLock() {
        // True when the first bound lock's id from getBindList is non-empty.
        return !TextUtils.isEmpty(this.bindLockId);
    }

    // 远程开锁相关事件通过 sendLiveData 方式发送数据
    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        // Each of the four remote-unlock actions is forwarded with its payload under its own
        // live-data key; any other action is handled only by the base class.
        if (CameraNotifyModel.ACTION.IPC_DOORBELL_REMOTE_UNLOCK_REQUEST == cameraNotifyModel.getAction()) {
            sendLiveData("4110", cameraNotifyModel.getObj());
        } else if (CameraNotifyModel.ACTION.IPC_DOORBELL_REMOTE_UNLOCK_RESULT == cameraNotifyModel.getAction()) {
            sendLiveData("4111", cameraNotifyModel.getObj());
        } else if (CameraNotifyModel.ACTION.IPC_DOORBELL_REMOTE_UNLOCK_MONITOR == cameraNotifyModel.getAction()) {
            sendLiveData("4112", cameraNotifyModel.getObj());
        } else if (CameraNotifyModel.ACTION.IPC_DOORBELL_REMOTE_UNLOCK_BLUETOOTH == cameraNotifyModel.getAction()) {
            sendLiveData("4113", cameraNotifyModel.getObj());
        }
    }

    @Override
    public void onDeviceDpUpdate(String dpCode) {
        // Every lock whose DP code matches gets the new Boolean value, and its list position goes
        // out under "4115" so the UI can refresh that row; a null value skips the update.
        super.onDeviceDpUpdate(dpCode);
        // 单锁 或者 多锁之一更改
        if (this.mSupportLocks != null) {
            for (int i = 0; i < mSupportLocks.size(); i++) {
                CameraLockBean lockBean = mSupportLocks.get(i);
                if (lockBean.getDpCode().equals(dpCode)) {
                    Boolean value = mMQTTCamera.queryValueByDPCode(dpCode, Boolean.class);
                    if (value != null) {
                        lockBean.setUnLock(value);
                        sendLiveData("4115", i);
                    }
                }
            }
        }
    }

    @Override
    public boolean isSupportReply() {
        // Calls mMQTTCamera without a null check.
        return mMQTTCamera.querySupportByDPCode("voice_manager");
    }

    @Override
    public void replyVoice(String voiceMsg, Function0<Unit> success, Function0<Unit> fail) {
        // Publishes the message string to the voice_message_play DP.
        mMQTTCamera.publishDP("voice_message_play", voiceMsg, new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
                if (success != null) {
                    ThreadEnv.ui().execute(success::invoke);
                }
            }

            @Override
            public void onPublishDpsFail(String errorCode, String errorMsg) {
                if (fail != null) {
                    ThreadEnv.ui().execute(fail::invoke);
                }
            }
        });
    }

    @Override
    public void getReplyData(Function2<Boolean, List<AudioBean>, Unit> callback) {
        // A cache hit calls back at once on the caller's thread. Otherwise the playlist business
        // is created first, which the two lookups below rely on. Neither callback path here is
        // posted to the UI executor.
        if (mAudioBeanList != null) {
            if (callback != null) {
                callback.invoke(true, mAudioBeanList);
            }
        } else {
            if (mPlayListBusiness == null) {
                mPlayListBusiness = new PlayListBusiness();
            }
            getBizCodeByPid(bizCode -> {
                if (TextUtils.isEmpty(bizCode)) {
                    // An empty or missing biz code reports false with no list.
                    callback.invoke(false, null);
                } else {
                    getPlaylist(bizCode, callback);
                }
                return null;
            });
        }
    }

    @Override
    public void getBizCodeByPid(Function1<String, Unit> callback) {
        // mPlayListBusiness is created only in getReplyData, so that method must run before this
        // one is called on its own.
        if (TextUtils.isEmpty(bizCode)) {
            mPlayListBusiness.getBizCodeByPid(mDeviceBean.getDevId(), mDeviceBean.getProductId(), new Business.ResultListener<AudioBizCodeBean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, AudioBizCodeBean audioBizCodeBean, String s) {
                    if (callback != null) {
                        callback.invoke(null);
                    }
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, AudioBizCodeBean audioBizCodeBean, String s) {
                    if (audioBizCodeBean != null) {
                        // The code is cached only when a bean arrives; a null or empty code means
                        // the next call asks the server again.
                        bizCode = audioBizCodeBean.getCode();
                    }
                    if (callback != null) {
                        callback.invoke(audioBizCodeBean != null ? audioBizCodeBean.getCode() : null);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.invoke(bizCode);
            }
        }
    }

    //获取铃声列表
    private void getPlaylist(String bizCode, Function2<Boolean, List<AudioBean>, Unit> callback) {
        mPlayListBusiness.getPlayList(mDeviceBean.getDevId(), bizCode, new Business.ResultListener<AudioListBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, AudioListBean audioListBean, String s) {
                if (callback != null) {
                    callback.invoke(false, null);
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, AudioListBean audioListBean, String s) {
                if (audioListBean != null) {
                    // Each entry of the audio info list is converted by the transform extension
                    // into an AudioBean, and the result is cached for later getReplyData calls.
                    mAudioBeanList = CollectionsKt.map(audioListBean.getAudioInfoVOList(), AudioBeanExtendKt::transform);
                    if (callback != null) {
                        callback.invoke(true, mAudioBeanList);
                    }
                }
            }
        });
    }

    @Override
    public boolean isSupportHideVoiceChange() {
        // Returns false when the camera MQTT manager is absent.
        return mMQTTCamera != null && mMQTTCamera.querySupportByDPCode("hide_voice_change");
    }

    @Override
    public void onEvent(NetWorkStatusEventModel netWorkStatusEventModel) {
        // The availability flag is only logged; "4120" is always sent with true, whether the
        // network is up or down.
        L.e("NetWorkStatusChanged", "currentConnect isAvailable: " + netWorkStatusEventModel.isAvailable());
        sendLiveData("4120", true);
    }
}
