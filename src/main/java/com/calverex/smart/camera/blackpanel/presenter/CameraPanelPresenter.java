/*
 * Presenter that sits between the camera panel view and its model: view actions become model
 * calls, and the model's results come back as messages on the base class's mHandler, where
 * handleMessage sends them to view callbacks. The lifecycle path is onResume → checkDeviceOnline →
 * initCamera, which either starts the preview on an existing connection or calls connect;
 * handleConnect then starts the preview and restores mute. onPause stops recording and talk, takes
 * a silent snapshot, and stops the preview unless a floating window plays this device. It then
 * disconnects unless keepConnect asked to keep the link. Shared flags decide how later messages
 * are handled: isAddPoint picks the snapshot callback, muteNoToast hides mute failures, and
 * reconnectCount limits automatic retries.
 */
package com.calverex.smart.camera.blackpanel.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.camera.base.ota.OTAManagerUtils;
import com.calverex.smart.camera.blackpanel.model.CameraPanelModel;
import com.calverex.smart.camera.blackpanel.model.ICameraPanelModel;
import com.calverex.smart.camera.blackpanel.view.ICameraPanelPresenter;
import com.calverex.smart.camera.blackpanel.view.ICameraPanelView;
import com.calverex.smart.camera.devicecontrol.mode.PTZDirection;
import com.calverex.smart.camera.utils.CameraTimeUtil;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.PermissionUtils;
import com.calverex.smart.camera.utils.SharedPreferencesUtil;
import com.calverex.smart.ipc.panel.api.AbsCameraEventReportService;
import com.calverex.smart.ipc.panel.api.bean.TimeTrackEventIn;
import com.calverex.smart.ipc.panel.api.bean.TrackEventOut;

public class CameraPanelPresenter extends BasePresenter implements ICameraPanelPresenter {
    private static final String TAG = "CameraPanelPresenter";

    /**
     * Holds the model's isNotSupportOSDByDevice result, read once at construction; showVideoOsd
     * draws the timestamp overlay only when this is true.
     */
    private final boolean showOsd;
    /**
     * The reconnect listener refuses once reconnectCount reaches this value. connect() resets the
     * count, so each explicit connect allows at most one automatic retry through toConnect.
     */
    private static final int MAX_RECONNECT_COUNT = 1;

    private final String mDevId;
    private final Context mContext;
    private final ICameraPanelView mView;
    private final ICameraPanelModel mModel;
    /**
     * Picks which callback gets the shared snapshot result in handleMessage. addSnapshotPoint sets
     * it; snapshot, startRecord and handleMsgAddPoint clear it.
     */
    private boolean isAddPoint;
    private boolean isPortrait = true;
    /**
     * Set by keepConnect and used up by the next onPause, which then skips disconnect once and
     * resets the flag.
     */
    private boolean needConnect;
    /**
     * While true, mute failures reported to handleMute show no error. Lifecycle calls set it; the
     * user-driven switchMute and stopSingleSpeaking clear it.
     */
    private boolean muteNoToast = false;

    private int reconnectCount;
    private boolean isReconnect;

    private AbsCameraEventReportService eventReportService;

    /**
     * Lets the first cloud video info message take a single silent snapshot; onDestroy re-arms it.
     */
    private boolean isDefaultSnap = true;

    /**
     * Order matters here: preview timing starts before the model exists. The model gets the
     * inherited mHandler, so all its results return through handleMessage. The reconnect listener
     * is installed before checkCameraVersion runs.
     */
    public CameraPanelPresenter(Context context, String devId, ICameraPanelView view) {
        super(context);
        this.mDevId = devId;
        eventReportService = MicroServiceManager.getInstance().findServiceByInterface(AbsCameraEventReportService.class.getName());
        if (eventReportService != null) {
            TimeTrackEventIn create = TimeTrackEventIn.create(devId, "device Preview outflow time");
            eventReportService.trackEventIn(create);
        }

        this.mContext = context;
        this.mView = view;
        this.mModel = new CameraPanelModel(context, mHandler, devId);
        // Returning false tells the model not to retry. Otherwise the listener queues toConnect on
        // the handler instead of running it inside the model's callback. toConnect skips
        // connect()'s reset, so the raised count still blocks a second retry.
        this.mModel.setReConnectOnListener(() -> {
            if (reconnectCount >= MAX_RECONNECT_COUNT) {
                L.d(TAG, "no need reconnect");
                return false;
            }
            L.d(TAG, "start reconnect");
            reconnectCount++;
            isReconnect = true;
            mHandler.post(CameraPanelPresenter.this::toConnect);
            return true;
        });
        checkCameraVersion();
        showOsd = mModel.isNotSupportOSDByDevice();
    }

    @Override
    public String getDeviceName() {
        return this.mModel.getDeviceName();
    }

    @Override
    public boolean checkCameraInit() {
        return mModel.isInitCamera();
    }

    @Override
    public boolean isReconnect() {
        return isReconnect;
    }

    @Override
    public void checkCameraVersion() {
        // Version checks are skipped for shared devices and for devices that are offline.
        if (mModel.isShare()) {
            return;
        }

        if (!mModel.inOnline()) {
            return;
        }

        OTAManagerUtils.checkUpgradeFirmware(mContext, mModel.getDevId());
    }

    @Override
    public void onResume() {
        // If the original preview timing event is no longer held (ended or cleared), a separate
        // return event starts. Case 2111 in handleMessage ends both names together.
        if (null != eventReportService && !eventReportService.containsEvent("device Preview outflow time")) {
            TimeTrackEventIn create = TimeTrackEventIn.create(mDevId, "return device Preview outflow time");
            eventReportService.trackEventIn(create);
        }
        // Mute changes caused by resuming should not show a failure message.
        muteNoToast = true;
        this.mModel.onResume();
        checkDeviceOnline();
        // The per-device call mode comes from preferences, or -1 when none is stored; the view is
        // told that talk is currently stopped.
        int mode = new SharedPreferencesUtil(mContext, mDevId).getIntValue("callmode", -1);
        mView.onTalkStatusChanged(false, mode);
    }

    @Override
    public void onPause() {
        // Recording and talk stop before the silent snapshot and before the preview stops, so the
        // snapshot is taken while the preview may still be running.
        muteNoToast = true;
        if (mModel.isRecording()) {
            mModel.stopVideoRecord();
        }

        if (mModel.isTalking()) {
            mModel.stopTalk();
        }

        snapshotSilence();

        // When a floating window plays this device, its preview and audio are left running, and
        // disconnect also returns early.
        if (!mView.isPlayInFloatWindow(this.mModel.getDevId())) {
            mModel.stopPreview();
            onPauseMute();
        }

        mModel.onPause();

        if (!needConnect) {
            disconnect();
        } else {
            needConnect = false;
        }

        clearTrack();
    }

    @Override
    public void checkDeviceOnline() {
        if (this.mModel.inOnline()) {
            initCamera();
        } else {
            mView.onDeviceOffline();
        }
    }

    @Override
    public boolean isDeviceOnline() {
        return this.mModel.inOnline();
    }

    @Override
    public void setPortrait(boolean isPortrait) {
        this.isPortrait = isPortrait;
    }

    /**
     * A sleeping device only updates the view. A connected device that is not previewing starts
     * the preview and applies mute. A mute value of -1 asks the model to fetch it, and the answer
     * comes back through handleGetMute. Without a connection it connects, and provider 3 first
     * asks for the wireless wake value.
     */
    private void initCamera() {
        if (mModel.isDeviceSleep()) {
            mView.onDeviceSleep();
            return;
        }
        if (mModel.isConnect()) {
            if (!mModel.isPreview()) {
                mView.onPreviewing();
                mModel.startPreview();
                if (mModel.getMuteValue() == -1) {
                    updateMuteValue();
                } else {
                    onResumeMute();
                }
            }
        } else {
            if (mModel.getSdkProvider() == 3) {
                mModel.requestWirelessWakeValue();
            }
            connect();
        }
    }

    /**
     * Clears the retry state so the reconnect listener allows one new automatic retry for this
     * attempt.
     */
    @Override
    public void connect() {
        L.d(TAG, "connect --------------");
        isReconnect = false;
        reconnectCount = 0;
        toConnect();
    }

    private void toConnect() {
        mView.onConnecting();
        mModel.connect();
    }

    @Override
    public void disconnect() {
        if (mView.isPlayInFloatWindow(mModel.getDevId())) {
            return;
        }
        mModel.disconnect();
    }

    /**
     * Removing all pending callbacks and messages keeps queued reconnects and model results from
     * reaching the view after destroy.
     */
    @Override
    public void onDestroy() {
        isDefaultSnap = true;
        this.mModel.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public int getSdkProvider() {
        return this.mModel.getSdkProvider();
    }

    @Override
    public void bindMonitor(Object surface) {
        this.mModel.bindMonitor(surface);
    }

    @Override
    public boolean isRecording() {
        return this.mModel.isRecording();
    }

    @Override
    public boolean isPortrait() {
        return this.isPortrait;
    }

    @Override
    public void switchClarity() {
        int currentClarity = this.mModel.getCurrentVideoClarity();
        // Flips between two clarity values: 4 becomes 2, 2 becomes 4, and any other value becomes
        // 4.
        int toClarity = currentClarity == 4 ? 2 : 4;

        this.mModel.setVideoClarity(toClarity);
    }

    private void updateMuteValue() {
        this.mModel.updateMuteValue();
    }

    @Override
    public boolean isSupportPTZ() {
        return this.mModel.isSupportPTZ();
    }

    @Override
    public boolean isSupportScaleButton() {
        return this.mModel.isSupportScaleButton();
    }

    @Override
    public float getMaxScaleFactor() {
        return this.mModel.getMaxScaleFactor();
    }

    @Override
    public void switchMute() {
        // This is a user action, so a mute failure is shown. In call mode 1, with mute on and talk
        // active, talk stops before the mute toggle.
        this.muteNoToast = false;
        int modeValue = this.mModel.getCallMode();
        if (modeValue == 1 && this.mModel.isMuting() && mModel.isTalking()) {
            mModel.stopTalk();
        }
        mModel.switchMute();
    }

    @Override
    public boolean isMuting() {
        return this.mModel.isMuting();
    }

    /**
     * Only call mode 1 is affected: talk stops and mute is set to 0. Other modes change nothing.
     */
    @Override
    public void stopSingleSpeaking() {
        this.muteNoToast = false;
        int modeValue = this.mModel.getCallMode();
        if (modeValue == 1) {
            if (mModel.isTalking()) {
                mModel.stopTalk();
            }
            mModel.setMute(0);
        }
    }

    @Override
    public void keepConnect(boolean needConnect) {
        // needConnect becomes false only when the provider is not 3 and the caller passed false.
        // For example, provider 3 with false still keeps the connection through the next pause.
        if (this.mModel.getSdkProvider() != 3 && !needConnect) {
            this.needConnect = false;
        } else {
            this.needConnect = true;
        }
    }

    /**
     * Works as a toggle: while talking it stops talk and returns false. Otherwise it needs
     * RECORD_AUDIO, requested with code 11. After talk starts, mode 1 forces mute on and mode 2
     * forces mute off by toggling when needed. It returns true only when talk started.
     */
    @Override
    public boolean startSingeSpeaking() {
        boolean isTalking = this.mModel.isTalking();
        if (isTalking) {
            mModel.stopTalk();
        } else {
            if (PermissionUtils.requestPermission(mContext, "android.permission.RECORD_AUDIO", 11)) {
                this.mModel.startTalk();
                if (this.mModel.getCallMode() == 1 &&
                        !this.mModel.isMuting()) {
                    mModel.switchMute();
                } else if (this.mModel.getCallMode() == 2 &&
                        this.mModel.isMuting()) {
                    mModel.switchMute();
                }
                return true;
            } else {
                // On denial the view resets its talk control without touching mute, and permission
                // is requested again.
                mView.stopSingleSpeakingWithOutMute();
                PermissionUtils.requestPermission(mContext, "android.permission.RECORD_AUDIO", 11);
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean isSupportSleep() {
        return this.mModel.isSupportSleep();
    }

    @Override
    public boolean isNotShare() {
        return !this.mModel.isShare();
    }

    @Override
    public boolean isDoubleTalking() {
        return this.mModel.isTalking() && this.mModel.getCallMode() == 2;
    }

    @Override
    public void stopVideoRecord() {
        mModel.stopVideoRecord();
    }

    @Override
    public void setPointDirection(PTZDirection ptzDirection) {
        mModel.startPtz(ptzDirection);
    }

    @Override
    public Handler getHandler() {
        return this.mHandler;
    }

    @Override
    public void stopPTZ() {
        mModel.stopPtz();
    }

    @Override
    public boolean isDeviceSleep() {
        return mModel.isDeviceSleep();
    }

    @Override
    public void enableDeviceSleep(final boolean isEnable) {
        mModel.enableDeviceSleep(isEnable);
    }

    @Override
    public void setPauseMute() {
        this.mModel.setPauseMute();
    }

    @Override
    public boolean isTalking() {
        return mModel.isTalking();
    }

    @Override
    public void stopTalk() {
        mModel.stopTalk();
    }

    @Override
    public boolean isPlaying() {
        return mModel.isPreview();
    }

    @Override
    public void stopPlay() {
        mModel.stopPreview();
    }

    @Override
    public boolean snapshot() {
        // Clearing isAddPoint sends the coming snapshot result to snapshotCallBack. The method
        // returns false when storage permission is not granted at call time.
        isAddPoint = false;
        if (PermissionUtils.requestPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE", 10)) {
            String childPath = IPCCameraUtils.recordSnapshotPath(this.mModel.getDevId());
            this.mModel.snapShot(childPath);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void startRecord() {
        isAddPoint = false;
        if (PermissionUtils.requestPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE", 10)) {
            if (mModel.isRecording()) {
                mModel.stopVideoRecord();
            } else {
                String videoPath = IPCCameraUtils.recordPath(this.mModel.getDevId());
                mModel.startVideoRecord(videoPath, String.valueOf(System.currentTimeMillis()));
            }
        }
    }

    /**
     * Each model result arrives here by msg.what. In the handlers that check it, arg1 == 0 means
     * success. Every case then falls through to the base class, whose return value is passed back.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2070:
                mView.onDeviceUpdate();
                break;
            case 2033:
                handleConnect(msg);
                break;
            case 2041:
                handlePlayMonitor(msg);
                break;
            case 2090:
                handleGetMute(msg);
                break;
            case 2024:
                handleMute(msg);
                break;
            case 2017:
                // One message code serves both plain snapshots and snapshot points, so isAddPoint
                // decides the route.
                if (isAddPoint) {
                    handleMsgAddPoint(msg);
                } else {
                    handleMsgSnapShot(msg);
                }
                break;
            case 2019:
                mView.onRecordBegin();
                break;
            case 2020:
                handleRecordOver(msg);
                break;
            case 2018:
                mView.onRecordFail(0);
                break;
            case 2029:
                mView.onRecordFail(1);
                break;
            case 2022:
                handleSpeak(true);
                break;
            case 2021:
                handleSpeak(false);
                mView.startTalkFail();
                break;
            case 2023:
                handleSpeak(false);
                break;
            case 2094:
                handleCallMode(msg);
                break;
            case 2082:
                handleSleep(msg);
                break;
            case 2080:
                handleCloudVideoInfo(msg);
                break;
            case 2054:
                handleClarity(msg);
                break;
            case 2000:
                updateWifiSignalCallback(msg);
                break;
            case 2005:
                handleAlertSiren(msg);
                break;
            case 2034:
                mView.doRetry();
                break;
            case 3010:
                versionCheckSuccessCallback(msg);
                break;
            case 1999:
                // This code carries no payload, so the view gets a null signal value.
                updateWifiSignalCallback(null);
                break;
            case 2111:
                // Ends preview timing, matching the start and return events by name.
                if (null != eventReportService) {
                    TrackEventOut trackEventOut = TrackEventOut.create(mDevId, "return device Preview outflow time", "device Preview outflow time");
                    eventReportService.trackEventOut(trackEventOut);
                }
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Returns the battery value only when the electric mode parses to 0, and -1 otherwise. A
     * failed unboxing or parse is caught and also gives -1. For example, electricity 80 with mode
     * "0" gives 80, and mode "1" gives -1.
     */
    @Override
    public int getElectricValue() {
        try {
            int value = (Integer) mModel.getWirelessElectricity();
            int valueFlag = Integer.parseInt(String.valueOf(mModel.getElectricMode()));
            if (valueFlag == 0) {
                return value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    private void handleAlertSiren(Message msg) {
        Result result = (Result) msg.obj;
        if (result == null || result.obj == null) {
            return;
        }
        mView.updateAlertSirenState((boolean) result.obj);
    }

    /**
     * The view is told only when the upgrade status is 1, and it gets the version together with
     * the whole bean.
     */
    private void versionCheckSuccessCallback(Message msg) {
        Result result = (Result) msg.obj;
        UpgradeInfoBean upgradeInfoBean = (UpgradeInfoBean) result.obj;

        if (upgradeInfoBean != null && upgradeInfoBean.getUpgradeStatus() == 1) {
            mView.versionCheckSuccessCallback(upgradeInfoBean.getVersion(), upgradeInfoBean);
        }
    }

    private void handleSpeak(boolean isStart) {
        int mode = new SharedPreferencesUtil(mContext, mDevId).getIntValue("callmode", -1);
        mView.onTalkStatusChanged(isStart, mode);
    }

    /**
     * A null message clears the signal display. A Result whose payload is null leaves the display
     * as it is.
     */
    private void updateWifiSignalCallback(Message msg) {
        if (msg != null && msg.obj != null) {
            Result result = (Result) msg.obj;
            if (result.getObj() != null) {
                mView.onWifiSignalUpdate(String.valueOf(result.getObj()));
            }
        } else {
            mView.onWifiSignalUpdate(null);
        }
    }

    private void handleCallMode(Message msg) {
        int callMode = (int) msg.obj;
        mView.onCallModeChanged(callMode);
    }

    /**
     * Only the first cloud video info message after construction or destroy takes a silent
     * snapshot; every message then updates the overlay.
     */
    private void handleCloudVideoInfo(Message msg) {
        if(isDefaultSnap){
            isDefaultSnap = false;
            snapshotSilence();
        }
        showVideoOsd(msg.obj);
    }

    /**
     * The payload is used only when it is a Long of seconds. It is multiplied by 1000 for the
     * formatter, so 5 becomes 5000 ms, and formatting errors are swallowed.
     */
    private void showVideoOsd(final Object obj) {
        if (showOsd) {
            if (obj instanceof Long) {
                final long timesTemp = (Long) obj;
                try {
                    String timeOsdContent = CameraTimeUtil.timeYMDHMSFormat(timesTemp * 1000, mDevId);
                    mView.showVideoOsd(timeOsdContent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void snapshotSilence(){
        mModel.snapshot(IPCCameraUtils.silenceSnapshotPath(mModel.getDevId()),"thing_camera.jpg");
    }

    /**
     * Sleep turned off runs checkDeviceOnline again, which connects or previews. Sleep turned on
     * stops recording without a callback, so no record-over message reaches the view, then
     * disconnects a live connection.
     */
    private void handleSleep(Message msg) {
        Result result = (Result) msg.obj;
        if (result == null || result.obj == null) {
            return;
        }
        boolean isSleepOpen = (boolean) result.obj;
        if (!isSleepOpen) {
            checkDeviceOnline();
        } else {
            mView.stopRecordRefresh();
            mView.onDeviceSleep();

            if (mModel.isRecording()) {
                mModel.stopVideoRecordWithoutCallback();
            }


            if (mModel.isConnect())
                disconnect();

        }
    }

    private void handleRecordOver(Message msg) {
        // A failed recording passes a null path even if obj holds something.
        boolean success = msg.arg1 == 0;
        mView.videoRecordCallBack(success, success?(String) msg.obj:null);
    }

    /**
     * Clarity switching is off when the model reports 1 or -1 video streams; any other count, such
     * as 2, enables it.
     */
    @Override
    public boolean isEnableClarity() {
        int videoNum = mModel.getVideoNum();
        if (videoNum == 1 || videoNum == -1) {
            return false;
        }
        return true;
    }

    /**
     * arg1 == 1 drops preview timing. When retries are used up, isReconnect drops so the view no
     * longer treats the result as a retry. A sleeping device is disconnected and no failure is
     * shown.
     */
    private void handleConnect(Message msg) {
        if (msg.arg1 == 1) {
            clearTrack();
        }
        if (reconnectCount >= MAX_RECONNECT_COUNT) {

            isReconnect = false;
        }
        if (mModel.isDeviceSleep()) {
            disconnect();
            mView.onDeviceSleep();
            return;
        }
        if (!mModel.isConnect()) {
            L.d(TAG, "p2p connect failure");
            if (mModel.isDeviceSleep()) {
                return;
            }
            mView.onConnectFail();
            return;
        }
        L.d(TAG, "p2p connect success");
        // On success the call mode is set locally before the preview. The preview starts only when
        // isFont is true, and mute is then applied as in initCamera.
        mModel.setLocalCallMode();
        mView.onPreviewing();
        if (mModel.isFont()) {
            mModel.startPreview();
        }else{
            L.d(TAG,"not font, do not startPlay");
        }

        if (mModel.getMuteValue() == -1) {
            updateMuteValue();
        } else {
            onResumeMute();
        }
    }

    private void clearTrack(){
        if (null!=eventReportService){
            eventReportService.removeTrackEvent("device Preview outflow time", "return device Preview outflow time");
        }
    }

    private void handlePlayMonitor(Message msg) {
        // Success goes on to request the wifi signal. Failure drops preview timing, so the 2111
        // message later has nothing to end.
        if (msg.arg1 == 0) {
            L.d(TAG, "payMonitor success");
            mView.onPreviewCallback(true);
            displayWifi();
        } else {
            L.d(TAG, "payMonitor failure");
            mView.onPreviewCallback(false);
            clearTrack();
        }
    }

    @Override
    public void displayWifi() {
        this.mModel.requestWifiSignal();
    }

    private void handleClarity(Message msg) {
        boolean success = msg.arg1 == 0;
        // A failed clarity change reports 0 instead of reading obj.
        int clarity = success ? (Integer) msg.obj : 0;
        mView.setClarityCallback(success, clarity);
    }

    private void handleMute(Message msg) {
        if (msg.arg1 == 0) {
            int muteValue = (Integer) msg.obj;
            mView.onMuteChanged(muteValue);
        } else {
            // Failures that come from lifecycle mute changes stay silent.
            if (muteNoToast) {
                return;
            }
            mView.setMuteFail();
        }
    }

    private void handleGetMute(Message msg) {
        // A failed mute read is ignored and the view keeps its state.
        if (msg.arg1 == 0) {
            int muteValue = (Integer) msg.obj;
            mView.onMuteChanged(muteValue);
        }
    }

    private void handleMsgSnapShot(Message msg) {
        boolean success = msg.arg1 == 0;
        String path = success ? (String) msg.obj : null;
        mView.snapshotCallBack(success, path);
    }

    @Override
    public void addSnapshotPoint() {
        if (PermissionUtils.requestPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE", 10)) {
            String childPath = IPCCameraUtils.recordSnapshotPath(this.mModel.getDevId());
            this.mModel.snapShot(childPath);
        }
        isAddPoint = true;
    }

    private void handleMsgAddPoint(Message msg) {
        boolean success = msg.arg1 == 0;
        String path = success ? (String) msg.obj : null;
        mView.snapshotPointCallback(success, path);
        isAddPoint = false;
    }

    @Override
    public boolean isSupportAlertSiren() {
        return mModel.isSupportAlertSiren();
    }

    @Override
    public void requestAlertSiren(boolean open) {
        mModel.requestAlertSiren(open);
    }

    @Override
    public boolean isOpenAlertSiren() {
        return mModel.isOpenAlertSiren();
    }

    @Override
    public void onResumeMute() {
        mModel.setResumeMute();
    }

    @Override
    public void onPauseMute() {
        // The pause mute is applied only when the model is not already muting.
        if (!mModel.isMuting()) {
            mModel.setPauseMute();
        }
    }

    @Override
    public int getCurrentVideoClarity() {
        return mModel.getCurrentVideoClarity();
    }

    @Override
    public float getVideoAspectRadio() {
        return mModel.getVideoAspectRadio();
    }
}
