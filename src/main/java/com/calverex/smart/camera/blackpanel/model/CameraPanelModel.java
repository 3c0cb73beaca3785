/*
 * Drives one camera's live panel through two channels: a P2P session object, made in the
 * constructor only when the device bean is found, and the dp operations inherited from
 * BaseMqttModel. Actions return at once, and their outcome arrives later in an SDK callback that
 * posts to the presenter's SafeHandler. Cached state such as muteValue or clarity therefore
 * changes only when that callback runs. Clarity and call mode are kept in per-device
 * SharedPreferences, read at construction and written on change. After onDestroy clears the
 * session, each session method returns early or false.
 */
package com.calverex.smart.camera.blackpanel.model;

import android.content.Context;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.camera.base.model.BaseMqttModel;
import com.calverex.smart.camera.base.utils.MessageUtil;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.devicecontrol.mode.PTZDirection;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.panelimpl.base.util.UICameraFactory;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.MediaScannerUtils;
import com.calverex.smart.camera.utils.SharedPreferencesUtil;
import com.calverex.smart.ipc.panel.api.AbsCameraPanelService;

import java.io.File;

/**
 * The live panel's camera. The picture, sound, talk, recordings and snapshots go over the camera
 * SDK's P2P session; sleep, wake-up, battery, siren, PTZ and Wi-Fi signal are the camera's dps.
 * Each result reaches the presenter's handler as a message (what = the result kind, arg1 0 for
 * success and 1 for failure).
 */
public class CameraPanelModel extends BaseMqttModel implements ICameraPanelModel {
    private static final String TAG = "CameraPanelModel";
    private static final String DP_SLEEP = "basic_private";
    private static final String DP_WAKE_UP = "wireless_awake";
    private static final String DP_ELECTRICITY = "wireless_electricity";
    private static final String DP_POWER_MODE = "wireless_powermode";
    private static final String DP_SIREN = "siren_switch";
    private static final String DP_OSD = "basic_osd";
    private static final String DP_PTZ = "ptz_control";
    private static final String DP_PTZ_STOP = "ptz_stop";
    /** The camera's Wi-Fi signal (percent or dBm); not named by the first commit, it follows the dp names above. */
    private static final String DP_WIFI_SIGNAL = "wifi_signal";
    /** Clarities the preview takes: standard and high definition. */
    private static final int CLARITY_SD = 2;
    private static final int CLARITY_HD = 4;
    /** Call modes: one way (hold to talk) and two way. */
    private static final int CALL_MODE_ONE_WAY = 1;

    /**
     * Null when the device bean was missing at construction, or after onDestroy; every method that
     * uses it checks for null first.
     */
    private IThingSmartCameraP2P mThingSmartCamera;
    /**
     * Preferences keyed by the device id, so clarity and call mode are kept separately for each
     * camera.
     */
    private final SharedPreferencesUtil mSp;
    private OnReConnectListener reConnectListener;
    /**
     * -1 until the mute state is first read or set; isMuting counts -1 as muted, and setResumeMute
     * skips it.
     */
    private int muteValue = -1;
    /**
     * The current preview clarity; the constructor overwrites it from preferences, and it changes
     * only after a successful clarity switch.
     */
    private int clarity = CLARITY_HD;
    private int callMode = CALL_MODE_ONE_WAY;
    private String recordFile;

    /**
     * super fills mDeviceBean and the MQTT camera for devId; the P2P session is created only when
     * that bean exists, so isInitCamera reports false otherwise.
     */
    public CameraPanelModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        mSp = new SharedPreferencesUtil(context, devId);
        if (mDeviceBean != null) {
            mThingSmartCamera = UICameraFactory.createCameraP2P(getSdkProvider(), devId);
        }
        // Restores the clarity saved by setVideoClarity, falling back to HD for a camera that was
        // never switched.
        clarity = mSp.getIntValue("camera_video_clarity", CLARITY_HD);
    }

    @Override
    public void setReConnectOnListener(OnReConnectListener listener) {
        this.reConnectListener = listener;
    }

    @Override
    public boolean isInitCamera() {
        return mDeviceBean != null && mThingSmartCamera != null;
    }

    @Override
    public boolean isFont() {
        return isFont;
    }

    /** The device draws no time into its picture: the panel shows it over the video. */
    @Override
    public boolean isNotSupportOSDByDevice() {
        // Also true when there is no MQTT camera at all, so the panel draws the time itself in
        // that case too.
        return mMQTTCamera == null || !mMQTTCamera.querySupportByDPCode(DP_OSD);
    }

    @Override
    public boolean isConnect() {
        return mThingSmartCamera != null && mThingSmartCamera.isConnecting();
    }

    @Override
    public void connect() {
        if (mThingSmartCamera == null) {
            return;
        }
        // Success posts 2033 with arg1 0; failure posts 2033 with arg1 1 unless the listener takes
        // over.
        mThingSmartCamera.connect(getDevId(), new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendMessage(MessageUtil.getMessage(2033, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                L.e(TAG, "connect failed " + errCode);
                // A listener that returns true means the presenter is retrying, so no failure
                // message is posted between attempts.
                if (reConnectListener != null && reConnectListener.onReConnect()) {
                    return;
                }
                mHandler.sendMessage(MessageUtil.getMessage(2033, 1));
            }
        });
    }

    @Override
    public void disconnect() {
        if (mThingSmartCamera != null && mThingSmartCamera.isConnecting()) {
            // The null callback means the result of the disconnect is never posted.
            mThingSmartCamera.disconnect(null);
        }
    }

    @Override
    public void bindMonitor(Object surface) {
        if (mThingSmartCamera != null && surface != null) {
            // A null surface is ignored, so nothing is bound until a real view object is passed.
            mThingSmartCamera.generateCameraView(surface);
        }
    }

    @Override
    public boolean isPreview() {
        return mThingSmartCamera != null && mThingSmartCamera.isPreviewing();
    }

    @Override
    public void startPreview() {
        if (mThingSmartCamera == null) {
            return;
        }
        // Starts the stream at the stored clarity; success posts an empty 2111 right after the
        // 2041 result.
        mThingSmartCamera.startPreview(clarity, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendMessage(MessageUtil.getMessage(2041, 0));
                mHandler.sendEmptyMessage(2111);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(2041, 1));
            }
        });
    }

    @Override
    public void stopPreview() {
        if (mThingSmartCamera != null && mThingSmartCamera.isPreviewing()) {
            mThingSmartCamera.stopPreview(null);
        }
    }

    @Override
    public int getCurrentVideoClarity() {
        return clarity;
    }

    /** The preview goes on at the new clarity; it is kept for the next preview of the camera. */
    @Override
    public void setVideoClarity(final int toClarity) {
        // A switch requires a running preview; otherwise 2054 fails at once without calling the
        // SDK.
        if (mThingSmartCamera == null || !mThingSmartCamera.isPreviewing()) {
            mHandler.sendMessage(MessageUtil.getMessage(2054, 1));
            return;
        }
        // The clarity is changed by calling startPreview again with the new value, with no
        // stopPreview before it.
        mThingSmartCamera.startPreview(toClarity, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // State and the saved preference change only on success, so a failed switch keeps
                // the old clarity for later previews. Example: going from HD 4 to SD 2, success
                // stores 2 and posts 2054 with arg1 0 and 2.
                clarity = toClarity;
                mSp.putIntValue("camera_video_clarity", toClarity);
                mHandler.sendMessage(MessageUtil.getMessage(2054, 0, toClarity));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(2054, 1));
            }
        });
    }

    /** How many streams (clarities) the camera offers, as its handshake stored it; -1 unknown. */
    @Override
    public int getVideoNum() {
        return mSp.getIntValue("video_num", -1);
    }

    @Override
    public float getVideoAspectRadio() {
        // A fixed 16:9 ratio is returned whatever the stream's real size is.
        return 16f / 9f;
    }

    @Override
    public int getMuteValue() {
        return muteValue;
    }

    @Override
    public void updateMuteValue() {
        if (mThingSmartCamera == null) {
            return;
        }
        // Reads the mute state from the session and caches it, so isMuting and setResumeMute have
        // a known value.
        muteValue = mThingSmartCamera.getMute();
        mHandler.sendMessage(MessageUtil.getMessage(2090, 0, muteValue));
    }

    @Override
    public boolean isMuting() {
        // Any value other than 0 counts as muted, including the unknown -1.
        return muteValue != 0;
    }

    @Override
    public void switchMute() {
        // Example: a muteValue of -1 counts as muted, so the switch requests 0 and unmutes.
        setMute(isMuting() ? 0 : 1);
    }

    @Override
    public void setMute(final int mute) {
        if (mThingSmartCamera == null) {
            return;
        }
        mThingSmartCamera.setMute(mute, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // muteValue follows the camera only after it confirms; a failed call leaves it
                // unchanged.
                muteValue = mute;
                mHandler.sendMessage(MessageUtil.getMessage(2024, 0, mute));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(2024, 1));
            }
        });
    }

    /** Silences the camera while the panel is away; the user's choice stays for setResumeMute. */
    @Override
    public void setPauseMute() {
        if (mThingSmartCamera != null && mThingSmartCamera.isConnecting()) {
            // Forces mute with no callback and leaves muteValue untouched, so the user's choice is
            // still there for setResumeMute.
            mThingSmartCamera.setMute(1, null);
        }
    }

    @Override
    public void setResumeMute() {
        // Restores the remembered choice only when one is known; with -1 the camera stays as
        // setPauseMute left it.
        if (muteValue != -1) {
            setMute(muteValue);
        }
    }

    @Override
    public int getCallMode() {
        return callMode;
    }

    /** The camera's call mode as stored for it (one way when none is), told to the panel. */
    @Override
    public void setLocalCallMode() {
        // -1 marks that no mode is stored, and the resolved mode is written back so the key exists
        // afterwards. Example: with nothing stored, mode 1 is saved and posted with 2094.
        int stored = mSp.getIntValue("callmode", -1);
        callMode = stored == -1 ? CALL_MODE_ONE_WAY : stored;
        mSp.putIntValue("callmode", callMode);
        mHandler.sendMessage(MessageUtil.getMessage(2094, callMode));
    }

    @Override
    public boolean isTalking() {
        return mThingSmartCamera != null && mThingSmartCamera.isTalking();
    }

    @Override
    public void startTalk() {
        if (mThingSmartCamera == null) {
            return;
        }
        // Posts 2022 on success and 2021 on failure; neither message carries the error code.
        mThingSmartCamera.startAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendEmptyMessage(2022);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendEmptyMessage(2021);
            }
        });
    }

    @Override
    public void stopTalk() {
        if (mThingSmartCamera == null) {
            return;
        }
        // Both outcomes post 2023, so the panel treats the talk as ended even when stopping fails.
        mThingSmartCamera.stopAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendEmptyMessage(2023);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendEmptyMessage(2023);
            }
        });
    }

    @Override
    public boolean isRecording() {
        return mThingSmartCamera != null && mThingSmartCamera.isRecording();
    }

    @Override
    public void startVideoRecord(String videoPath, String fileName) {
        if (mThingSmartCamera == null) {
            return;
        }
        recordFile = fileName + ".mp4";
        mThingSmartCamera.startRecordLocalMp4(videoPath, recordFile, mContext, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendEmptyMessage(2019);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendEmptyMessage(2018);
            }
        });
    }

    @Override
    public void stopVideoRecord() {
        if (mThingSmartCamera == null) {
            return;
        }
        mThingSmartCamera.stopRecordLocalMp4(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // On success the SDK's data string is passed to the presenter unchanged.
                mHandler.sendMessage(MessageUtil.getMessage(2020, 0, data));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(2020, 1));
            }
        });
    }

    @Override
    public void stopVideoRecordWithoutCallback() {
        if (mThingSmartCamera != null) {
            // With a null callback no 2020 is posted, so the presenter never learns the result of
            // this stop.
            mThingSmartCamera.stopRecordLocalMp4(null);
        }
    }

    /** From Android 10 on the picture goes to the device's DCIM album, where the camera's album reads it. */
    @Override
    public void snapShot(String path) {
        if (mThingSmartCamera == null) {
            return;
        }
        // When MediaScannerUtils chooses DCIM, the per-device DCIM path is used and the caller's
        // path is ignored.
        String folder = MediaScannerUtils.whetherToSaveInDCIM() ? IPCCameraUtils.recordPathSupportQ(getDevId()) : path;
        // A millisecond timestamp names the file, so snapshots taken in different milliseconds
        // never overwrite each other.
        String fileName = System.currentTimeMillis() + ".jpg";
        mThingSmartCamera.snapshot(folder, fileName, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // Posts the full path of the written file, built from the same folder and name
                // that were passed to the SDK.
                mHandler.sendMessage(MessageUtil.getMessage(2017, 0, new File(folder, fileName).getAbsolutePath()));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(2017, 1));
            }
        });
    }

    /** A silent snapshot (the camera's cover picture); nothing is told. */
    @Override
    public void snapshot(String path, String fileName) {
        // Does nothing unless the session is previewing, and no result is posted either way.
        if (mThingSmartCamera != null && mThingSmartCamera.isPreviewing()) {
            mThingSmartCamera.snapshotSilence(path, fileName);
        }
    }

    @Override
    public boolean isSupportPTZ() {
        return mMQTTCamera != null && mMQTTCamera.querySupportByDPCode(DP_PTZ);
    }

    @Override
    public void startPtz(PTZDirection direction) {
        // isSupportPTZ also ensures mMQTTCamera is non-null before it is used here.
        if (isSupportPTZ()) {
            // Publishes the direction's own dp value; the null callback means a refused send is
            // not reported.
            mMQTTCamera.getPTZManager().publishDps(DP_PTZ, direction.getDpValue(), null);
        }
    }

    @Override
    public void stopPtz() {
        // Stopping uses its own dp, so it is skipped on cameras that lack ptz_stop, even when
        // ptz_control is supported.
        if (mMQTTCamera != null && mMQTTCamera.querySupportByDPCode(DP_PTZ_STOP)) {
            mMQTTCamera.getPTZManager().publishDps(DP_PTZ_STOP, true, null);
        }
    }

    /** Zoom buttons for a camera whose handshake gave a maximum zoom above 1. */
    @Override
    public boolean isSupportScaleButton() {
        // A factor of 1, or 0 when there is no configuration, shows no zoom buttons.
        return getMaxScaleFactor() > 1;
    }

    /** The maximum zoom of the camera's configuration; 0 when the SDK has none for it. */
    @Override
    public float getMaxScaleFactor() {
        IThingIPCCore cameraInstance = ThingIPCSdk.getCameraInstance();
        ICameraConfigInfo cameraConfig = cameraInstance == null ? null : cameraInstance.getCameraConfig(getDevId());
        return cameraConfig == null ? 0 : cameraConfig.getMaxScaleFactor();
    }

    @Override
    public boolean isSupportSleep() {
        return mMQTTCamera != null && mMQTTCamera.isSupportSleep();
    }

    @Override
    public boolean isDeviceSleep() {
        // isSupportSleep checks mMQTTCamera first, so the second call never sees null.
        return isSupportSleep() && mMQTTCamera.isSleepOpen();
    }

    /** The camera reports the new state (see onDeviceDpUpdate); a refused send is told at once. */
    @Override
    public void enableDeviceSleep(boolean enable) {
        if (mMQTTCamera == null) {
            return;
        }
        // Success posts nothing here: the new state reaches the presenter through onDeviceDpUpdate
        // as 2082. A refusal also posts 2082, carrying the error code and message.
        mMQTTCamera.publishDP(DP_SLEEP, enable, new PublishCallback(2082));
    }

    /** Wakes a battery camera before the session is opened. */
    @Override
    public void requestWirelessWakeValue() {
        if (mMQTTCamera != null && mMQTTCamera.querySupportByDPCode(DP_WAKE_UP)) {
            // There is no callback, so a refused wake-up is not reported.
            mMQTTCamera.publishDP(DP_WAKE_UP, true, null);
        }
    }

    @Override
    public Object getWirelessElectricity() {
        // Null without an MQTT camera; otherwise whatever the dp query returns for Integer.
        return mMQTTCamera == null ? null : mMQTTCamera.queryValueByDPCode(DP_ELECTRICITY, Integer.class);
    }

    @Override
    public Object getElectricMode() {
        return mMQTTCamera == null ? null : mMQTTCamera.queryValueByDPCode(DP_POWER_MODE, Object.class);
    }

    @Override
    public boolean isSupportAlertSiren() {
        return mMQTTCamera != null && mMQTTCamera.querySupportByDPCode(DP_SIREN);
    }

    @Override
    public boolean isOpenAlertSiren() {
        // Boolean.TRUE.equals treats a missing or null value as closed.
        return isSupportAlertSiren() && Boolean.TRUE.equals(mMQTTCamera.queryValueByDPCode(DP_SIREN, Boolean.class));
    }

    @Override
    public void requestAlertSiren(boolean open) {
        if (isSupportAlertSiren()) {
            // A refusal posts 2005 with the error; a success waits for the dp report that
            // onDeviceDpUpdate handles.
            mMQTTCamera.publishDP(DP_SIREN, open, new PublishCallback(2005));
        }
    }

    /** The camera's Wi-Fi signal as it reported it; none (1999) when it reports none. */
    @Override
    public void requestWifiSignal() {
        // Null in three cases: there is no MQTT camera, the dp is not supported, or it has no
        // value yet; each of these posts 1999.
        Object signal = mMQTTCamera == null || !mMQTTCamera.querySupportByDPCode(DP_WIFI_SIGNAL)
                ? null : mMQTTCamera.queryValueByDPCode(DP_WIFI_SIGNAL, Object.class);
        if (signal == null) {
            mHandler.sendEmptyMessage(1999);
        } else {
            mHandler.sendMessage(MessageUtil.getMessage(2000, new Result(signal)));
        }
    }

    /** The camera's reports of its dps: sleep, siren and signal go to the panel. */
    @Override
    public void onDeviceDpUpdate(String dpCode) {
        // The base class handles the update first; this method then forwards only the three dps
        // the panel shows.
        super.onDeviceDpUpdate(dpCode);
        if (DP_SLEEP.equals(dpCode)) {
            // Reads the sleep state back from the MQTT camera instead of from the update, and
            // posts it as a Result.
            mHandler.sendMessage(MessageUtil.getMessage(2082, new Result(mMQTTCamera.isSleepOpen())));
        } else if (DP_SIREN.equals(dpCode)) {
            mHandler.sendMessage(MessageUtil.getMessage(2005, new Result(isOpenAlertSiren())));
        } else if (DP_WIFI_SIGNAL.equals(dpCode)) {
            // A signal report re-reads and re-posts the value through the same path as an explicit
            // request.
            requestWifiSignal();
        }
    }

    /** The panel is left: the panel service tells its listeners (as the React Native panel's page does). */
    @Override
    public void onDestroy() {
        // The service is looked up by interface name and may be absent, in which case leaving the
        // panel is not announced.
        AbsCameraPanelService panelService = MicroContext.findServiceByInterface(AbsCameraPanelService.class.getName());
        if (panelService != null) {
            panelService.leavePanel(getDevId(), false);
        }
        if (mThingSmartCamera != null) {
            // Disconnects only an open session, then drops it, so later calls on this model return
            // early.
            if (mThingSmartCamera.isConnecting()) {
                mThingSmartCamera.disconnect(null);
            }
            mThingSmartCamera = null;
        }
        // The base model's cleanup runs last, after the session is gone.
        super.onDestroy();
    }

    /** A refused dp send: the panel is told the state stays as it was (no value). */
    private class PublishCallback implements com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback {
        /**
         * The message kind is the same as the dp report's, so a refusal and a confirmed change
         * reach the same handler case.
         */
        private final int what;

        PublishCallback(int what) {
            this.what = what;
        }

        /**
         * Nothing to post: the confirmed value arrives later as a dp report.
         */
        @Override
        public void onPublishDpsSuccess() {
        }

        @Override
        public void onPublishDpsFail(String code, String msg) {
            L.e(TAG, "dp not sent " + code + " " + msg);
            // The Result carries the SDK's code and message instead of a state value.
            mHandler.sendMessage(MessageUtil.getMessage(what, new Result(code, msg)));
        }
    }
}
