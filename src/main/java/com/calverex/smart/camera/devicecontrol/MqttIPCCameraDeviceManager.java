/*
 * Controls one device id at the dp level, through the home SDK's cached DeviceBean and a lazily
 * created IThingDevice handle. Support checks and current values come from DpStaticHelper, keyed
 * by dp code. Sending needs the dp's schema id, found by scanning the device's schema map, and
 * goes out as a one-entry JSON through publishDps. Reports arrive on the listener that
 * registorThingDeviceListener installs. They are mapped back from id to code, and a fixed set of
 * codes is re-sent as CameraNotifyModel events tagged with the owner's identity hash. Cached
 * answers and local failures are posted to the main looper, while send outcomes arrive on whatever
 * thread the SDK's IResultCallback uses.
 */
package com.calverex.smart.camera.devicecontrol;

import com.calverex.smart.camera.devicecontrol.mode.PIRMode;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCPTZ;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.callback.IQueryDpsCallback;
import com.calverex.smart.android.camera.sdk.callback.OnDeviceChangedListener;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.calverex.smart.camera.devicecontrol.operate.dp.bean.EnumSchemaExBean;
import com.calverex.smart.camera.ipccamerasdk.dp.DPOfflineMgr;
import com.calverex.smart.camera.ipccamerasdk.dp.DpStaticHelper;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.event.CameraEventSender;
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Map;

/**
 * One camera (type 0) or base station (type 1) handled through its dps: values are sent with the
 * device SDK's publishDps and come back in the device's reports, which are turned into
 * {@link CameraNotifyModel}s for the owner and passed to its {@link OnDeviceChangedListener}.
 */
public class MqttIPCCameraDeviceManager implements IThingMqttCameraDeviceManager {
    private static final String TAG = "MqttIPCCameraDeviceManager";
    /**
     * Dp codes as named in the device schema. Reports and publishDps use schema ids instead, so
     * codeOf and idOf translate between the two.
     */
    static final String DP_AP_MODE = "ipc_ap_mode";
    static final String DP_NIGHT_VISION_MODE = "nightvision_mode";
    static final String DP_MOTION_SENSITIVITY = "motion_sensitivity";
    static final String DP_SOUND_SENSITIVITY = "decibel_sensitivity";
    static final String DP_AP_SWITCH = "ipc_ap_switch";
    /** The base station's alert siren (on/off). */
    static final String DP_STATION_SIREN = "base_station_siren";
    static final String DP_AP_SYNC_TIME = "ipc_ap_sync_time";
    static final String DP_SD_STATUS = "sd_status";
    /** A lock's remote unlock dps (codes of this app's own: the first commit names none). */
    static final String DP_UNLOCK_REQUEST = "unlock_request";
    static final String DP_UNLOCK_RESULT = "remote_unlock_result";
    static final String DP_UNLOCK_MONITOR = "unlock_monitor";
    static final String DP_UNLOCK_BLUETOOTH = "unlock_ble_result";
    /** Motion alarms only for people (on/off). */
    static final String DP_HUMAN_FILTER = "humanoid_filter";
    /** The Wi-Fi signal the camera reports (percent, or dBm when not above 0). */
    static final String DP_WIFI_SIGNAL = "wifi_signal";
    /**
     * Sent as true by requestWirelessWakeValue, and only when the device's schema has it.
     */
    static final String DP_WIRELESS_AWAKE = "wireless_awake";

    /**
     * The key for every SDK, DpStaticHelper and CameraEventSender call this class makes.
     */
    private final String mDevId;
    /**
     * System.identityHashCode of the owner, not its hashCode(), so owners that compare equal still
     * get distinct marks. Only this int is kept, never the owner itself. Every event this class
     * sends carries it.
     */
    private final int mHashCode;
    /**
     * 0 from the shorter constructors. It is only read back through getType; no logic here
     * branches on it.
     */
    private final int mType;
    /**
     * May be null, and every use checks for it. Where both fire, the listener is told before the
     * matching event goes to the bus.
     */
    private final OnDeviceChangedListener mListener;
    /**
     * Bound to the main looper. Answers that are known at once are still posted through it, so a
     * callback or event runs later on the main thread, never inside the requesting call.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Created on first use by handle() and set back to null by onDestroy. The next handle() call
     * after that builds a fresh instance.
     */
    private IThingDevice mDevice;
    /**
     * Created on first getPTZManager call. onDestroy does not release or clear it.
     */
    private IThingIPCPTZ mPTZ;

    /**
     * Type 0 and no listener, so only bus events report changes.
     */
    public MqttIPCCameraDeviceManager(String devId, Object owner) {
        this(devId, owner, 0, null);
    }

    public MqttIPCCameraDeviceManager(String devId, Object owner, int type) {
        this(devId, owner, type, null);
    }

    /**
     * Only the owner's identity hash is taken, so this manager keeps no reference to the owner.
     */
    public MqttIPCCameraDeviceManager(String devId, Object owner, int type, OnDeviceChangedListener listener) {
        mDevId = devId;
        mHashCode = System.identityHashCode(owner);
        mType = type;
        mListener = listener;
    }

    @Override
    public String getDevId() {
        return mDevId;
    }

    /**
     * Not part of IThingMqttCameraDeviceManager; callers need this concrete type to read it.
     */
    public int getType() {
        return mType;
    }

    /**
     * Fetched from the SDK's data cache on every call rather than stored. It is null when the id
     * is not in the cache, and each caller checks for that.
     */
    private DeviceBean device() {
        return ThingHomeSdk.getDataInstance().getDeviceBean(mDevId);
    }

    /**
     * Shared by the listener registration, publishDP and getThingDevice, so all three act on one
     * instance until onDestroy drops it.
     */
    private IThingDevice handle() {
        if (mDevice == null) {
            mDevice = ThingHomeSdk.newDeviceInstance(mDevId);
        }
        return mDevice;
    }

    @Override
    public void registorThingDeviceListener() {
        // Each callback informs mListener first, then sends an event tagged with mHashCode. The
        // devId argument the SDK passes is ignored in favour of mDevId.
        handle().registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                // dpStr is a JSON object of dp id to value; onReport turns it into codes and
                // events.
                onReport(dpStr);
            }

            @Override
            public void onRemoved(String devId) {
                if (mListener != null) mListener.onDeviceRemoved();
                CameraEventSender.sendSuccessEvent(mDevId, CameraNotifyModel.ACTION.DEVICE_REMOVE, CameraNotifyModel.SUB_ACTION.NONE, null, mHashCode);
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                if (mListener != null) mListener.onDeviceStatusChanged(online);
                // The online flag becomes the event's payload as a Boolean.
                CameraEventSender.sendSuccessEvent(mDevId, CameraNotifyModel.ACTION.DEVICE_STATUS, CameraNotifyModel.SUB_ACTION.NONE, online, mHashCode);
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
                if (mListener != null) mListener.onDeviceNetworkStatusChanged(status);
                CameraEventSender.sendSuccessEvent(mDevId, CameraNotifyModel.ACTION.NETWORK_STATUS, CameraNotifyModel.SUB_ACTION.NONE, status, mHashCode);
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                if (mListener != null) mListener.onDeviceInfoUpdate();
                CameraEventSender.sendSuccessEvent(mDevId, CameraNotifyModel.ACTION.DEVICE_UPDATE, CameraNotifyModel.SUB_ACTION.NONE, null, mHashCode);
            }
        });
    }

    @Override
    public void unRegistorThingDeviceListener() {
        // Skipped when no handle was ever created. The listener object is not stored, so the call
        // takes no argument.
        if (mDevice != null) {
            mDevice.unRegisterDevListener();
        }
    }

    @Override
    public void onDestroy() {
        // Destroys the shared handle that getThingDevice may have handed out, and nulls it so a
        // later handle() call makes a new one. The PTZ manager is left as it is.
        if (mDevice != null) {
            mDevice.onDestroy();
            mDevice = null;
        }
    }

    /** A report of the device: dp id -> value. */
    private void onReport(String dpStr) {
        // A whole report is handled or dropped as a unit: one unparsable string yields nothing for
        // any of its dps.
        JSONObject dps;
        try {
            dps = JSON.parseObject(dpStr);
        } catch (RuntimeException e) {
            L.e(TAG, "bad dp report " + dpStr);
            return;
        }
        // parseObject can return null, for example for a null string, and then there is nothing to
        // dispatch.
        if (dps == null) return;
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            // Keys are schema ids. An id that the current schema does not list is skipped
            // completely, and even mListener does not hear about it.
            String code = codeOf(entry.getKey());
            if (code == null) continue;
            Object value = entry.getValue();
            // The listener hears every known code, including codes the chain below ignores, such
            // as motion_sensitivity. For those codes this is the only trace a report leaves.
            if (mListener != null) mListener.onDeviceDpUpdate(code);
            // Only the codes in this chain become bus events; all other codes stop at the
            // listener. For example, a report whose humanoid_filter id maps to true becomes a
            // HUNAN_FILTER success event with payload true.
            if (DP_AP_MODE.equals(code)) {
                CameraEventSender.sendSuccessEvent(mDevId, CameraNotifyModel.ACTION.IPC_AP_MODE, CameraNotifyModel.SUB_ACTION.NONE, value, mHashCode);
            } else if (DP_AP_SWITCH.equals(code)) {
                CameraEventSender.sendSuccessEvent(mDevId, CameraNotifyModel.ACTION.IPC_AP_SWITCH, CameraNotifyModel.SUB_ACTION.NONE, value, mHashCode);
            } else if (DP_HUMAN_FILTER.equals(code)) {
                // Boolean.TRUE.equals turns null or any non-Boolean value into false, so the
                // payload is always a Boolean.
                CameraEventSender.sendSuccessEvent(mDevId, CameraNotifyModel.ACTION.HUNAN_FILTER, CameraNotifyModel.SUB_ACTION.NONE, Boolean.TRUE.equals(value), mHashCode);
            } else if (DP_STATION_SIREN.equals(code)) {
                CameraEventSender.sendSuccessEvent(mDevId, CameraNotifyModel.ACTION.STATION_ALERT_SIREN, CameraNotifyModel.SUB_ACTION.NONE, Boolean.TRUE.equals(value), mHashCode);
            } else if ("doorbell_pic".equals(code)) {
                CameraEventSender.sendSuccessEvent(mDevId, CameraNotifyModel.ACTION.DOOR_BELL_PICTURE, CameraNotifyModel.SUB_ACTION.NONE, value, mHashCode);
            } else if (DP_UNLOCK_REQUEST.equals(code)) {
                CameraEventSender.sendSuccessEvent(mDevId, CameraNotifyModel.ACTION.IPC_DOORBELL_REMOTE_UNLOCK_REQUEST, CameraNotifyModel.SUB_ACTION.NONE, value, mHashCode);
            } else if (DP_UNLOCK_RESULT.equals(code)) {
                CameraEventSender.sendSuccessEvent(mDevId, CameraNotifyModel.ACTION.IPC_DOORBELL_REMOTE_UNLOCK_RESULT, CameraNotifyModel.SUB_ACTION.NONE, value, mHashCode);
            } else if (DP_UNLOCK_MONITOR.equals(code)) {
                CameraEventSender.sendSuccessEvent(mDevId, CameraNotifyModel.ACTION.IPC_DOORBELL_REMOTE_UNLOCK_MONITOR, CameraNotifyModel.SUB_ACTION.NONE, value, mHashCode);
            } else if (DP_UNLOCK_BLUETOOTH.equals(code)) {
                CameraEventSender.sendSuccessEvent(mDevId, CameraNotifyModel.ACTION.IPC_DOORBELL_REMOTE_UNLOCK_BLUETOOTH, CameraNotifyModel.SUB_ACTION.NONE, value, mHashCode);
            } else if (DP_WIFI_SIGNAL.equals(code)) {
                // The raw reported value is passed on: percent, or dBm when it is not above 0.
                CameraEventSender.sendSuccessEvent(mDevId, CameraNotifyModel.ACTION.WIFI_SIGNAL, CameraNotifyModel.SUB_ACTION.NONE, value, mHashCode);
            }
        }
    }

    /**
     * A linear scan over the schema map on every call. A report of k dps therefore costs k scans.
     * Returns null when there is no bean, no schema map or no matching id.
     */
    private String codeOf(String dpId) {
        DeviceBean bean = device();
        if (bean == null || bean.getSchemaMap() == null) return null;
        for (SchemaBean schema : bean.getSchemaMap().values()) {
            if (TextUtils.equals(schema.id, dpId)) return schema.code;
        }
        return null;
    }

    /**
     * The inverse of codeOf, used by publishDP and the remote query. Null here makes publishDP
     * fail with DP_NOT_SUPPORT.
     */
    private String idOf(String dpCode) {
        DeviceBean bean = device();
        if (bean == null || bean.getSchemaMap() == null) return null;
        for (SchemaBean schema : bean.getSchemaMap().values()) {
            if (TextUtils.equals(schema.code, dpCode)) return schema.id;
        }
        return null;
    }

    /**
     * Goes through DpStaticHelper, not through the schema scan that idOf uses.
     */
    @Override
    public boolean querySupportByDPCode(String dpCode) {
        return DpStaticHelper.isDPSupport(mDevId, dpCode);
    }

    /**
     * Reads the locally known value only; nothing is sent to the device.
     */
    @Override
    public <T> T queryValueByDPCode(String dpCode, Class<T> tClass) {
        return DpStaticHelper.getCurrentValue(mDevId, dpCode, tClass);
    }

    /**
     * The device answers a query by reporting the dp; the value it last reported stands for that
     * report. An unsupported dp or an offline device fails at once.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> void queryValueByDPCodeRemote(String dpCode, IQueryDpsCallback<T> callback) {
        // Object.class is cast to Class<T> here, so the value reaches the callback parsed as a
        // plain Object.
        queryValueByDPCodeRemote(dpCode, callback, (Class<T>) Object.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> void queryValueByDPCodeRemote(String dpCode, IQueryDpsCallback<T> callback, Class<T> type) {
        // Checks run in order. A missing bean or unsupported dp fails with DP_NOT_SUPPORT. A
        // device whose online flag is not TRUE, null included, fails with DEVICE_OFFLINE.
        // Otherwise the last reported value is answered as a success.
        DeviceBean bean = device();
        if (bean == null || !querySupportByDPCode(dpCode)) {
            mHandler.post(() -> callback.onQueryDpsFail(dpCode, "DP_NOT_SUPPORT", "the device has no dp " + dpCode));
            return;
        }
        if (!Boolean.TRUE.equals(bean.getIsOnline())) {
            mHandler.post(() -> callback.onQueryDpsFail(dpCode, "DEVICE_OFFLINE", "The device is offline"));
            return;
        }
        // The cached dps map is keyed by schema id, not code. A dp that was never reported answers
        // as a success with null, not as a failure.
        Object value = bean.getDps().get(idOf(dpCode));
        mHandler.post(() -> callback.onQueryDpsSuccess(dpCode, value == null ? null
                : DpStaticHelper.parseObject(mDevId, dpCode, value, type)));
    }

    /**
     * The callback may be null. An unknown code fails on the main thread, while the SDK's outcome
     * is passed through on the SDK's own callback thread without being posted.
     */
    @Override
    public void publishDP(String dpCode, Object value, IPublishDpsCallback callback) {
        String dpId = idOf(dpCode);
        if (dpId == null) {
            if (callback != null) mHandler.post(() -> callback.onPublishDpsFail("DP_NOT_SUPPORT", "the device has no dp " + dpCode));
            return;
        }
        // The payload has exactly one entry: a code whose schema id is X, sent with true, becomes
        // {"X":true}.
        JSONObject dps = new JSONObject();
        dps.put(dpId, value);
        handle().publishDps(dps.toJSONString(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onPublishDpsFail(code, error);
            }

            @Override
            public void onSuccess() {
                if (callback != null) callback.onPublishDpsSuccess();
            }
        });
    }

    @Override
    public <T> T querySchemaPropertyByDPCode(String dpCode, Class<T> tClass) {
        return DpStaticHelper.getSchemaProperty(mDevId, dpCode, tClass);
    }

    /**
     * Answered by DPOfflineMgr for this device id and code.
     */
    @Override
    public boolean isNotDPSynchronized(String dpCode) {
        return DPOfflineMgr.INSTANCE.isNotDPSynchronized(mDevId, dpCode);
    }

    /**
     * Always ends in an IPC_AP_MODE success event. A failure and a null value both send "", so the
     * receiver cannot tell a failed query from an empty mode.
     */
    @Override
    public void getAPModel() {
        queryValueByDPCodeRemote(DP_AP_MODE, new IQueryDpsCallback<Object>() {
            @Override
            public void onQueryDpsSuccess(String dpCode, Object value) {
                CameraEventSender.sendSuccessEvent(mDevId, CameraNotifyModel.ACTION.IPC_AP_MODE, CameraNotifyModel.SUB_ACTION.NONE,
                        value == null ? "" : value, mHashCode);
            }

            @Override
            public void onQueryDpsFail(String dpCode, String errorCode, String errorMsg) {
                CameraEventSender.sendSuccessEvent(mDevId, CameraNotifyModel.ACTION.IPC_AP_MODE, CameraNotifyModel.SUB_ACTION.NONE, "", mHashCode);
            }
        });
    }

    @Override
    public void enableAPSwitch(String apSwitchJson) {
        // A successful send emits nothing here; the device's later report goes through onReport as
        // IPC_AP_SWITCH.
        publishDP(DP_AP_SWITCH, apSwitchJson, new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
                // the device's report of ipc_ap_switch carries the result
            }

            @Override
            public void onPublishDpsFail(String errorCode, String errorMsg) {
                // A refused send is turned into an IPC_AP_SWITCH success event whose payload holds
                // the requested ap_enable and errcode -1. When apSwitchJson is null, the parsed
                // result is null and so is ap_enable.
                JSONObject result = JSON.parseObject(apSwitchJson);
                JSONObject failed = new JSONObject();
                failed.put("ap_enable", result == null ? null : result.get("ap_enable"));
                failed.put("errcode", -1);
                CameraEventSender.sendSuccessEvent(mDevId, CameraNotifyModel.ACTION.IPC_AP_SWITCH, CameraNotifyModel.SUB_ACTION.NONE,
                        failed.toJSONString(), mHashCode);
            }
        });
    }

    @Override
    public boolean isSupportAPsyncTime() {
        return querySupportByDPCode(DP_AP_SYNC_TIME);
    }

    @Override
    public boolean isSupportSDcardStatus() {
        return querySupportByDPCode(DP_SD_STATUS);
    }

    @Override
    public Object getSDCardStatusValue() {
        // Parsed as Integer; null when the camera has not reported it.
        return queryValueByDPCode(DP_SD_STATUS, Integer.class);
    }

    @Override
    public boolean isSupportNightVisionMode() {
        return querySupportByDPCode(DP_NIGHT_VISION_MODE);
    }

    @Override
    public java.util.List<String> getNightVisionModeRange() {
        // The enum's allowed values come from the dp's schema property. Null when DpStaticHelper
        // has no property for it.
        EnumSchemaExBean bean = querySchemaPropertyByDPCode(DP_NIGHT_VISION_MODE, EnumSchemaExBean.class);
        return bean == null ? null : bean.getRange();
    }

    @Override
    public String getNightVisionModeValue() {
        return queryValueByDPCode(DP_NIGHT_VISION_MODE, String.class);
    }

    @Override
    public boolean isSupportMotionMonitorSensitivity() {
        return querySupportByDPCode(DP_MOTION_SENSITIVITY);
    }

    @Override
    public String getMotionMonitorSensitivityValue() {
        return queryValueByDPCode(DP_MOTION_SENSITIVITY, String.class);
    }

    @Override
    public void setMotionMonitorSensitivityMode(com.calverex.smart.camera.devicecontrol.mode.MotionMonitorSensitivityMode mode) {
        // No callback is passed, so neither outcome produces an event here. A later report reaches
        // only mListener.onDeviceDpUpdate, because onReport has no branch for this code.
        publishDP(DP_MOTION_SENSITIVITY, mode.getDpValue(), null);
    }

    @Override
    public boolean isSupportSoundSensitivity() {
        return querySupportByDPCode(DP_SOUND_SENSITIVITY);
    }

    @Override
    public Object getSoundSensitivityValue() {
        return queryValueByDPCode(DP_SOUND_SENSITIVITY, String.class);
    }

    @Override
    public void setSoundSensitivity(com.calverex.smart.camera.devicecontrol.mode.SoundSensitivityMode mode) {
        // Sent without a callback, the same way as motion sensitivity. The report of
        // decibel_sensitivity sends no bus event either.
        publishDP(DP_SOUND_SENSITIVITY, mode.getDpValue(), null);
    }

    @Override
    public boolean isSupportChime() {
        return querySupportByDPCode("chime_settings");
    }

    @Override
    public java.util.List<String> getChimeRange() {
        EnumSchemaExBean bean = querySchemaPropertyByDPCode("chime_settings", EnumSchemaExBean.class);
        return bean == null ? null : bean.getRange();
    }

    @Override
    public Object getChimeValue() {
        return queryValueByDPCode("chime_settings", String.class);
    }

    @Override
    public boolean isSupportChimeTime() {
        return querySupportByDPCode("chime_ring_time");
    }

    @Override
    public Object getChimeTimeValue() {
        return queryValueByDPCode("chime_ring_time", Integer.class);
    }

    @Override
    public boolean isSupportMirrorFlip() {
        return querySupportByDPCode("basic_flip");
    }

    @Override
    public java.util.List<String> getMirrorFlipModeRange() {
        EnumSchemaExBean bean = querySchemaPropertyByDPCode("basic_flip", EnumSchemaExBean.class);
        return bean == null ? null : bean.getRange();
    }

    @Override
    public Object getMirrorFlipMode() {
        // Returned as whatever raw type DpStaticHelper holds, without conversion.
        return queryValueByDPCode("basic_flip", Object.class);
    }

    @Override
    public String getOnvifAuthenticationMode() {
        return queryValueByDPCode("onvif_auth_method", String.class);
    }

    @Override
    public java.util.List<String> getOnvifAuthenticationRange() {
        EnumSchemaExBean bean = querySchemaPropertyByDPCode("onvif_auth_method", EnumSchemaExBean.class);
        return bean == null ? null : bean.getRange();
    }

    @Override
    public boolean isSupportOnvifIp() {
        return querySupportByDPCode("onvif_ip_addr");
    }

    @Override
    public Object getOnvifIp() {
        return queryValueByDPCode("onvif_ip_addr", String.class);
    }

    @Override
    public boolean isSupportSdCardRecordSwitch() {
        return querySupportByDPCode("record_switch");
    }

    @Override
    public boolean isSDCardRecordSwitch() {
        // False both when the switch is off and when no value is known.
        return Boolean.TRUE.equals(queryValueByDPCode("record_switch", Boolean.class));
    }

    @Override
    public boolean isSupportSdCardRecordMuteSwitch() {
        return querySupportByDPCode("ipc_mute_record");
    }

    @Override
    public boolean isSDCardRecordMuteSwitch() {
        return Boolean.TRUE.equals(queryValueByDPCode("ipc_mute_record", Boolean.class));
    }

    @Override
    public boolean isSupportStorageFormat() {
        return querySupportByDPCode("sd_format");
    }

    @Override
    public Object getDoorBellPicture() {
        // The support check comes first, so a device without the dp gets null without a value
        // lookup.
        return querySupportByDPCode("doorbell_pic") ? queryValueByDPCode("doorbell_pic", String.class) : null;
    }

    @Override
    public void formatSdcard() {
        // The success event fires when the SDK accepts the send, and its payload is the true that
        // was sent.
        publishAnswered("sd_format", true, CameraNotifyModel.ACTION.SDCARD, CameraNotifyModel.SUB_ACTION.FORMAT);
    }

    @Override
    public void requestFormatStatus() {
        // Reads the locally known percent and does not ask the device. The result is null when the
        // dp is unsupported or not yet reported, and both cases post the same failure.
        Integer percent = querySupportByDPCode("sd_format_state") ? queryValueByDPCode("sd_format_state", Integer.class) : null;
        mHandler.post(() -> {
            if (percent != null) {
                CameraEventSender.sendSuccessEvent(mDevId, CameraNotifyModel.ACTION.SDCARD, CameraNotifyModel.SUB_ACTION.PROGRESS, percent, mHashCode);
            } else {
                CameraEventSender.sendFailEvent(mDevId, CameraNotifyModel.ACTION.SDCARD, CameraNotifyModel.SUB_ACTION.PROGRESS,
                        "DP_NOT_SUPPORT", "no format progress", mHashCode);
            }
        });
    }

    @Override
    public void enableSleep(boolean enable) {
        // The SLEEP event reports whether the send went through, and it carries the requested
        // flag, not a state the camera confirmed.
        publishAnswered("basic_private", enable, CameraNotifyModel.ACTION.SLEEP, CameraNotifyModel.SUB_ACTION.NONE);
    }

    @Override
    public boolean isSupportCloudStorage() {
        return com.calverex.smart.camera.ipccamerasdk.cloud.CameraCloud.isSupportCloudStorage(mDevId);
    }

    /** Sends a dp; the send's outcome is the event. */
    private void publishAnswered(String dpCode, Object value, CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction) {
        // The success event's payload is the value that was sent. Both events fire from the SDK's
        // callback thread, not through mHandler.
        publishDP(dpCode, value, new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
                CameraEventSender.sendSuccessEvent(mDevId, action, subAction, value, mHashCode);
            }

            @Override
            public void onPublishDpsFail(String code, String msg) {
                CameraEventSender.sendFailEvent(mDevId, action, subAction, code, msg, mHashCode);
            }
        });
    }

    @Override
    public boolean isSupportMotionMonitorTimePiece() {
        return querySupportByDPCode("motion_timer_setting");
    }

    @Override
    public boolean isSupportRemoteUnlock() {
        return querySupportByDPCode("ipc_remote_unlock");
    }

    @Override
    public boolean isSupportRestartDevice() {
        return querySupportByDPCode("device_restart");
    }

    @Override
    public boolean isSupportRestartStationDevice() {
        return querySupportByDPCode("base_station_restart");
    }

    @Override
    public boolean isSupportFaceRecognition() {
        return querySupportByDPCode("face_recognition");
    }

    @Override
    public boolean isSupportStationDetection() {
        return querySupportByDPCode("base_station_pir");
    }

    @Override
    public boolean isSupportStationDoorbellSet() {
        return querySupportByDPCode("base_station_doorbell");
    }

    @Override
    public boolean isSupportStationIndicatorLight() {
        return querySupportByDPCode("base_station_indicator");
    }

    @Override
    public boolean isSupportStationAlertSiren() {
        return querySupportByDPCode(DP_STATION_SIREN);
    }

    @Override
    public boolean isOpenStationAlertSiren() {
        return Boolean.TRUE.equals(queryValueByDPCode(DP_STATION_SIREN, Boolean.class));
    }

    /**
     * Success is signalled only by the STATION_ALERT_SIREN branch in onReport.
     */
    @Override
    public void requestStationAlertSiren(boolean open) {
        // the station's report of the dp answers
        publishAnsweredByReport(DP_STATION_SIREN, open, CameraNotifyModel.ACTION.STATION_ALERT_SIREN);
    }

    /** Sends a dp whose success the device's report of it answers; a refused send is answered here with a fail event. */
    private void publishAnsweredByReport(String dpCode, Object value, CameraNotifyModel.ACTION action) {
        // Only failures answer here. If the send succeeds but the device never reports the dp, no
        // event arrives at all. This pairs with the DP_STATION_SIREN and DP_HUMAN_FILTER branches
        // in onReport.
        publishDP(dpCode, value, new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
            }

            @Override
            public void onPublishDpsFail(String code, String msg) {
                CameraEventSender.sendFailEvent(mDevId, action, CameraNotifyModel.SUB_ACTION.NONE, code, msg, mHashCode);
            }
        });
    }

    @Override
    public boolean isSupportSleep() {
        return querySupportByDPCode("basic_private");
    }

    /** Whether the camera sleeps on battery and is woken by its wake dp. */
    public boolean isSupportWirelessAwake() {
        return querySupportByDPCode(DP_WIRELESS_AWAKE);
    }

    /** Asks a sleeping camera to wake up: its wake dp is sent as true. */
    public void requestWirelessWakeValue() {
        // On a device without the wake dp nothing is sent, and there is no callback to report
        // that.
        if (isSupportWirelessAwake()) {
            publishDP(DP_WIRELESS_AWAKE, true, null);
        }
    }

    /** The wake-up of a camera that is woken by a message: over the device SDK here, its wake dp too. */
    @Override
    public void enableWirelessWake() {
        // Delegates to the same dp-based wake as requestWirelessWakeValue, so an unsupported
        // device is silently left alone here too.
        requestWirelessWakeValue();
    }

    @Override
    public boolean isSleepOpen() {
        return Boolean.TRUE.equals(queryValueByDPCode("basic_private", Boolean.class));
    }

    @Override
    public void requestWifiSignal() {
        // Unlike the SD requests, an unknown or unsupported signal sends no failure event; nothing
        // happens at all.
        final Object signal = querySupportByDPCode(DP_WIFI_SIGNAL) ? queryValueByDPCode(DP_WIFI_SIGNAL, Object.class) : null;
        if (signal != null) {
            mHandler.post(() -> CameraEventSender.sendSuccessEvent(mDevId, CameraNotifyModel.ACTION.WIFI_SIGNAL, CameraNotifyModel.SUB_ACTION.NONE, signal, mHashCode));
        }
    }

    @Override
    public boolean isSupportAp() {
        return querySupportByDPCode(DP_AP_MODE);
    }

    @Override
    public Object getCurrentApModel() {
        return queryValueByDPCode(DP_AP_MODE, Object.class);
    }

    @Override
    public Object getPIR() {
        // Returned as the raw type DpStaticHelper holds.
        return queryValueByDPCode("pir_switch", Object.class);
    }

    @Override
    public void setPIR(PIRMode mode) {
        // The success event carries the PIRMode object, not its dp value, and fires when the send
        // is accepted.
        publishDP("pir_switch", mode.getDpValue(), new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
                CameraEventSender.sendSuccessEvent(mDevId, CameraNotifyModel.ACTION.PIR, CameraNotifyModel.SUB_ACTION.NONE, mode, mHashCode);
            }

            @Override
            public void onPublishDpsFail(String code, String msg) {
                CameraEventSender.sendFailEvent(mDevId, CameraNotifyModel.ACTION.PIR, CameraNotifyModel.SUB_ACTION.NONE, code, msg, mHashCode);
            }
        });
    }

    @Override
    public void enableRestartDevice(boolean enable) {
        // The flag is sent as the dp's value with no callback, so the outcome is not reported.
        publishDP("device_restart", enable, null);
    }

    @Override
    public void enableRestartStationDevice(boolean enable) {
        publishDP("base_station_restart", enable, null);
    }

    @Override
    public IThingDevice getThingDevice() {
        // Creates the handle if needed. It is the same instance that registration and publishDP
        // use, so onDestroy destroys it for any holder.
        return handle();
    }

    @Override
    public IThingIPCPTZ getPTZManager() {
        // Lazily obtained from ThingIPCSdk and kept for the life of this manager.
        if (mPTZ == null) {
            mPTZ = ThingIPCSdk.getPTZInstance(mDevId);
        }
        return mPTZ;
    }

    @Override
    public boolean isSupportHumanFilter() {
        return querySupportByDPCode(DP_HUMAN_FILTER);
    }

    @Override
    public boolean isHumanFilterOpen() {
        return Boolean.TRUE.equals(queryValueByDPCode(DP_HUMAN_FILTER, Boolean.class));
    }

    /** The camera's report answers (a HUNAN_FILTER event). */
    @Override
    public void enableHumanFilterSwitch(boolean open) {
        // A refused send gives a HUNAN_FILTER failure event; success comes only from the camera's
        // report.
        publishAnsweredByReport(DP_HUMAN_FILTER, open, CameraNotifyModel.ACTION.HUNAN_FILTER);
    }

    @Override
    public <T> void queryValueByDPCodeRemoteWithTimeout(String dpCode, long timeout, IQueryDpsCallback<T> callback, Class<T> type) {
        // Answered exactly as queryValueByDPCodeRemote: from the cached value, posted to the main
        // thread.
        queryValueByDPCodeRemote(dpCode, callback, type);
    }

    @Override
    public boolean isSupportStationStorageCurSet() {
        return querySupportByDPCode("base_station_storage_cur_set");
    }

    @Override
    public Object getStationStorageCurSet() {
        // An Integer bit set of storage kinds, or null when none has been reported.
        return queryValueByDPCode("base_station_storage_cur_set", Integer.class);
    }

    @Override
    public boolean isSupportStationStorageType() {
        return querySupportByDPCode("base_station_storage_type");
    }

    @Override
    public Object getStationStorageType() {
        return queryValueByDPCode("base_station_storage_type", Integer.class);
    }

    @Override
    public boolean isSupportStationSDState() {
        return querySupportByDPCode("base_station_sd_status");
    }

    @Override
    public Object getStationSDState() {
        return queryValueByDPCode("base_station_sd_status", Integer.class);
    }

    @Override
    public void requestStationSDState() {
        // Answered from the cached value through answerStationValue, not by asking the station.
        answerStationValue("base_station_sd_status", Integer.class, CameraNotifyModel.ACTION.STATION_SD_STATUS);
    }

    @Override
    public boolean isSupportStationSDFormat() {
        return querySupportByDPCode("base_station_sd_format");
    }

    @Override
    public void formatStationSdcard() {
        // The success event carries the true that was sent and fires on the SDK's acceptance of
        // the send.
        publishAnswered("base_station_sd_format", true, CameraNotifyModel.ACTION.STATION_SD_FORMAT, CameraNotifyModel.SUB_ACTION.NONE);
    }

    @Override
    public boolean isSupportStationSDFormatStatus() {
        return querySupportByDPCode("base_station_sd_format_state");
    }

    @Override
    public void requestStationSDFormatStatus() {
        answerStationValue("base_station_sd_format_state", Integer.class, CameraNotifyModel.ACTION.STATION_SD_FORMAT_STATE);
    }

    @Override
    public boolean isSupportStationSDStorage() {
        return querySupportByDPCode("base_station_sd_storage");
    }

    @Override
    public void requestStationSDStorage() {
        // Parsed as a String, in the "total|used|free" form the interface describes.
        answerStationValue("base_station_sd_storage", String.class, CameraNotifyModel.ACTION.STATION_SD_STORAGE);
    }

    @Override
    public boolean isSupportStationSDUninstall() {
        return querySupportByDPCode("base_station_sd_umount");
    }

    @Override
    public void uninstallStationSdcard() {
        // Reported like formatStationSdcard: a STATION_SD_UMOUNT event with payload true once the
        // send is accepted.
        publishAnswered("base_station_sd_umount", true, CameraNotifyModel.ACTION.STATION_SD_UMOUNT, CameraNotifyModel.SUB_ACTION.NONE);
    }

    /** The station's reported value of the dp as the action's event; none reported fails. */
    private <T> void answerStationValue(String dpCode, Class<T> type, CameraNotifyModel.ACTION action) {
        // Has no support check of its own. An unsupported dp and a dp that was never reported both
        // end in the same DP_NOT_SUPPORT failure, posted on the main thread.
        T value = queryValueByDPCode(dpCode, type);
        mHandler.post(() -> {
            if (value != null) {
                CameraEventSender.sendSuccessEvent(mDevId, action, CameraNotifyModel.SUB_ACTION.NONE, value, mHashCode);
            } else {
                CameraEventSender.sendFailEvent(mDevId, action, CameraNotifyModel.SUB_ACTION.NONE,
                        "DP_NOT_SUPPORT", "no " + dpCode, mHashCode);
            }
        });
    }

    @Override
    public boolean isSupportRemoteUnlockRequest() {
        return querySupportByDPCode(DP_UNLOCK_REQUEST);
    }

    @Override
    public void sendRemoteUnlockRequest() {
        // Sends 0 with no callback, so the outcome shows only through later unlock_request reports
        // in onReport.
        publishDP(DP_UNLOCK_REQUEST, 0, null);
    }

    @Override
    public boolean isSupportRemoteUnlockResult() {
        return querySupportByDPCode(DP_UNLOCK_RESULT);
    }

    @Override
    public boolean isSupportRemoteUnlockMonitor() {
        return querySupportByDPCode(DP_UNLOCK_MONITOR);
    }

    @Override
    public boolean isSupportRemoteUnlockBluetooth() {
        return querySupportByDPCode(DP_UNLOCK_BLUETOOTH);
    }
}
