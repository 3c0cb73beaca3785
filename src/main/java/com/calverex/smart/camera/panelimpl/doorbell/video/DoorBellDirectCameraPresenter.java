/*
 * Drives a doorbell call screen by sitting between a view and a panel model that handles the
 * device connection, video, talk and door-lock requests, and by pushing their results back to the
 * view. The current call is identified by messageId, and isAccept() checks whether this client
 * answered it; talk, mute, door-lock display and unlock handling all depend on that check. Video
 * flows through doRetry: an online check, then connect, then startPlay, then startTalk when the
 * call is already answered. Unlock flows from openDoor to the slide view and openDoorRequest, and
 * results come back through the observed keys handled in onObserverChanged. The isOpening and
 * isShowedUnlockResult flags keep repeated lock updates from showing the same view twice.
 */
package com.calverex.smart.camera.panelimpl.doorbell.video;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDoorbell;
import com.calverex.smart.android.camera.sdk.bean.ThingDoorBellCallModel;
import com.calverex.smart.camera.panelimpl.R;
import com.calverex.smart.camera.panelimpl.base.panelbase.BaseCameraPresenter;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.PermissionUtils;
import com.calverex.smart.ipc.panel.api.base.basemvp.livedata.LiveDataObserver;
import com.calverex.smart.ipc.panel.api.doorbell.IDoorBellDirectCameraPanelModel;
import com.calverex.smart.ipc.panel.api.doorbell.IDoorBellDirectCameraPresenter;
import com.calverex.smart.ipc.panel.api.doorbell.IDoorBellDirectCameraView;
import com.calverex.smart.ipc.panel.api.doorbell.bean.AudioBean;
import com.calverex.smart.ipc.panel.api.doorbell.bean.CameraLockBean;
import com.calverex.smart.ipc.panel.api.doorbell.bean.VoiceTypeBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.stencil.component.media.MediaUtils;
import com.calverex.stencil.component.media.PlayMediaEnum;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class DoorBellDirectCameraPresenter extends BaseCameraPresenter<IDoorBellDirectCameraPanelModel, IDoorBellDirectCameraView> implements IDoorBellDirectCameraPresenter {

    private static final String TAG = "DoorBellDirectPresenter";
    //是否已经显示 解锁结果
    private boolean isShowedUnlockResult = false;
    /**
     * Call identifier used by every doorbell manager call (answer, hang up, refuse, lookup); it
     * stays null until setMessageId is called, so isAccept returns whatever the SDK reports for a
     * null id before then.
     */
    private String messageId;
    private final Context mContext;
    /**
     * Set when a positive lock-request value opens the slide view, so later positive values do not
     * reopen it; cleared by a non-positive value, closeUnlock and openDoorRequest.
     */
    private boolean isOpening = false;
    /**
     * Device id of the bound door lock, filled asynchronously by queryBoundDoorLock; an empty or
     * null value means no lock, as hasBindLock checks.
     */
    private String bindLockId;


    public DoorBellDirectCameraPresenter(Context context, String devId) {
        super(devId);
        mContext = context;
    }

    @Override
    public void onObserver() {
        super.onObserver();
        // Each key is registered with the value type that onObserverChanged casts it to, so the
        // type here and the cast there must change together.
        observer("4110", Integer.class);
        observer("4111", Boolean.class);
        observer("4112", Integer.class);
        observer("4113", Integer.class);
        observer("4115", Integer.class);
        observer("4120", Boolean.class);
    }

    @Override
    public void onCreate() {
        // Starts the bound-lock lookup, pushes the fixed voice-type list to the view, then asks
        // the model which locks are supported; the two lock calls report back through callbacks.
        queryBoundDoorLock();
        getSupportVoiceType();
        accessLockSupport();
    }

    @Override
    public IDoorBellDirectCameraPanelModel getModel() {
        return new DoorBellDirectCameraPanelModel(mContext, devId);
    }

    @Override
    public void onResume() {
        mIModel.onResume();
        // Reconnects and restarts video each time the screen resumes, because onPause stops talk,
        // sound and playback.
        doRetry();
    }

    @Override
    public void onPause() {
        // Teardown runs in reverse of setup: talk and sound stop before the video stream, and the
        // model is paused last.
        stopTalk();
        turnOffSound();
        stopPlay();
        mIModel.onPause();
    }

    @Override
    public boolean isAccept() {
        IThingIPCDoorbell doorbell = ThingIPCSdk.getDoorbell();
        if (doorbell == null) {
            return false;
        }
        // Answered only when the SDK has a call record for the current messageId and that record
        // says this client picked it up; a missing record counts as not answered.
        ThingDoorBellCallModel callModel = ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().getCallModelByMessageId(messageId);
        return callModel != null && callModel.isAnsweredBySelf();
    }

    @Override
    public void initMedia() {
        try {
            // Array passed unchanged as the pattern argument of MediaUtils.playMedia together with
            // the LONGBELL ringtone.
            long[] pattern = {2000, 1000};   // 停止 开启 停止 开启
            // Exceptions thrown while starting playback are caught and ignored.
            MediaUtils.playMedia(mContext, true, true, pattern, true, PlayMediaEnum.LONGBELL);
        } catch (Exception e) {

        }
    }

    @Override
    public boolean isSupportReply() {
        return mIModel.isSupportReply();
    }

    @Override
    public void reply(AudioBean audioBean) {
        // The business code is fetched first because the reply payload needs it; the JSON sent is
        // {"code": bizCode, "id": audio id as a long}.
        mIModel.getBizCodeByPid((bizCode) -> {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", bizCode);
            jsonObject.put("id", Long.valueOf(audioBean.getId()));
            L.d(TAG, "chooseAudioId: replyMsg: " + jsonObject.toJSONString() + " toString: " + jsonObject);
            // A successful reply also ends the call screen through the view; a failed one only
            // hides loading and shows a failure toast.
            mIModel.replyVoice(jsonObject.toJSONString(), () -> {
                if (mIView != null) {
                    mIView.hideLoading();
                    mIView.showReplySuccess();
                    mIView.finishDoorBellCall();
                }
                return null;
            }, () -> {
                if (mIView != null) {
                    mIView.hideLoading();
                    mIView.showToast(R.string.fail);
                }
                return null;
            });
            return null;
        });
    }

    @Override
    public void getReplyData(Function2<? super Boolean, ? super List<? extends AudioBean>, Unit> function2) {
        // Forwards the model's flag and audio list unchanged; a null callback is allowed and the
        // result is then dropped.
        mIModel.getReplyData((aBoolean, audioBeans) -> {
            if (function2 != null) {
                function2.invoke(aBoolean, audioBeans);
            }
            return null;
        });
    }

    @Override
    public void stopMedia() {
        MediaUtils.stopMedia(mContext);
    }

    @Override
    public int getSdkProvider() {
        return mIModel.getSdkProvider();
    }

    @Override
    public void generateMonitor(Object monitor) {
        mIModel.generateMonitor(monitor);
    }

    @Override
    public void doRetry() {
        // When the device is offline the view gets the failure state and no connection is
        // attempted.
        if (!mIModel.inOnline()) {
            L.i(TAG, "device is offline");
            if (mIView != null) {
                mIView.showCameraInfoFailed();
            }
            return;
        }
        // Video starts only after a successful connection while a view is still attached, and talk
        // is resumed only for a call this client already answered.
        connect((isConnect) -> {
            if (isConnect && mIView != null) {
                startPlay();
                if (isAccept()) {
                    startTalk();
                }
            }
            return null;
        });

    }

    private void connect(Function1<Boolean, Unit> function) {
        L.i(TAG, "connect");
        // An existing connection skips the connecting status and calls back with true right away.
        if (mIModel.isConnect()) {
            function.invoke(true);
            return;
        }
        L.i(TAG, "connect requestCameraInfo --------------");
        mIView.showCameraInfoConnect(mContext.getString(R.string.ipc_errmsg_stream_connect));
        mIModel.connect(() -> {
            // The success callback checks the model's connection state again, so a completed
            // attempt that left no connection still reports failure and calls back with false.
            if (mIModel.isConnect()) {
                L.d(TAG, "connect p2p requestCameraInfo success");
                function.invoke(true);
            } else {
                L.d(TAG, "connect p2p requestCameraInfo failure");
                if (mIView != null) {
                    mIView.showCameraInfoFailed();
                }
                function.invoke(false);
            }
            return null;
        }, () -> {
            L.d(TAG, "connect p2p requestCameraInfo failure");
            if (mIView != null) {
                mIView.showCameraInfoFailed();
            }
            function.invoke(false);
            return null;
        });

    }

    private void startPlay() {
        if (mIView != null) {
            mIView.showCameraInfoConnect(mContext.getString(R.string.ipc_status_stream));
        }

        // The play view is told whether the call is answered, so it can show the answered or
        // ringing layout.
        mIModel.startPlay(() -> {
            if (mIView != null) {
                mIView.showCameraPlayView(isAccept());
            }
            return null;
        }, () -> {
            if (mIView != null) {
                mIView.showCameraInfoFailed();
            }
            return null;
        });
    }

    public void stopPlay() {
        // Stops only an active stream, so calling this repeatedly from onPause, finishDoorBellCall
        // and others is harmless.
        if (mIModel.isPlaying()) {
            mIModel.stopPlay(null, null);
        }
    }

    private void handleSpeak(boolean flag) {
        if (flag) {
            // Answers the call through the SDK the first time talk succeeds, so a talk request on
            // a ringing call also accepts it; sound is switched on with it.
            if (!isAccept()) {
                ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().answerDoorBellCall(messageId);
            }
            turnOnSound();
        }
        if (mIView != null) {
            mIView.showSpeakView(flag);
        }

    }

    @Override
    public void startTalk() {
        // Guarded so a second call while talking, or a call with no view, starts nothing.
        if (mIModel.isTalking() || mIView == null) {
            return;
        }

        // In single-talk mode no model talk session is opened here; the view switches to the
        // single-talk button and the call is answered, while startSingeSpeaking opens the actual
        // session.
        if (mIModel.isOnlySingleTalk()) {
            mIView.showSingleTalk();
            handleSpeak(true);
            return;
        }
        // Without record permission the method only asks for it (request code 11) and returns;
        // talk must be started again after it is granted.
        if (PermissionUtils.hasRecordPermission()) {
            mIView.showLoading();
            mIModel.startTalk(() -> {
                if (mIView != null) {
                    mIView.hideLoading();
                }
                handleSpeak(true);
                return null;
            }, () -> {
                if (mIView != null) {
                    mIView.hideLoading();
                }
                // A failed talk start still updates the speak view with false, but does not answer
                // the call or turn on sound.
                handleSpeak(false);
                return null;
            });
            return;
        } else {
            PermissionUtils.requestPermission(mContext, "android.permission.RECORD_AUDIO", 11);
            return;
        }
    }

    @Override
    public void stopTalk() {
        if (mIModel.isTalking()) {
            mIModel.stopTalk(null, null);
        }
    }

    @Override
    public void turnOnSound() {
        // The view receives true from the success callback and false from the failure callback.
        mIModel.startPlaySound(() -> {
            if (mIView != null) {
                mIView.showSpeakerOpera(true);
            }
            return null;
        }, () -> {
            if (mIView != null) {
                mIView.showSpeakerOpera(false);
            }
            return null;
        });
    }

    @Override
    public void turnOffSound() {
        mIModel.stopPlaySound(() -> {
            if (mIView != null) {
                mIView.showSpeakerOpera(true);
            }
            return null;
        }, () -> {
            if (mIView != null) {
                mIView.showSpeakerOpera(false);
            }
            return null;
        });
    }

    @Override
    public void hangOff() {
        // Both calls do nothing when the SDK has no doorbell component.
        if (ThingIPCSdk.getDoorbell() != null)
            ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().hangupDoorBellCall(messageId);
    }

    @Override
    public void cancel() {
        cancel(messageId);
    }

    public void cancel(String messageId) {
        if (ThingIPCSdk.getDoorbell() != null)
            ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().refuseDoorBellCall(messageId);
    }

    @Override
    public void finishDoorBellCall() {
        stopTalk();
        stopPlay();
        stopMedia();
        // Only a call answered by this client is hung up; other calls are left to the SDK.
        if (isAccept()) {
            hangOff();
        }
        String inPreviewDevId = ActivityUtils.getInScreenCameraDeviceId();
        // The connection is kept when the same device is shown in the on-screen preview, so
        // closing the call does not break that preview; for example, with devId "A" and preview id
        // "A" nothing is disconnected, while an empty preview id or "B" disconnects.
        if (TextUtils.isEmpty(inPreviewDevId) || !inPreviewDevId.equals(devId)) {
            mIModel.disconnect();
        } else {
            L.i(TAG, "inPreviewDevId true");
        }
    }

    @Override
    public void onDestroy() {
        stopMedia();
        mIModel.onDestroy();
        super.onDestroy();
    }

    public void onPauseMute() {
        if (isAccept()) {
            turnOffSound();
        }

    }

    public void onResumeMute() {
        // Sound is restored only for an answered call in full-duplex mode, because in single-talk
        // mode sound is handled with the single-talk button.
        if (isAccept() && !mIModel.isOnlySingleTalk()) {
            turnOnSound();
        }
    }

    protected void queryBoundDoorLock() {
        // Only the success callback is given; when no bound lock is found, bindLockId stays unset
        // and the lock view is never shown.
        mIModel.getBindList((deviceId) -> {
            bindLockId = deviceId;
            showDoorLockView();
            return null;
        }, null);
    }

    protected void showDoorLockView() {
        // The lock button needs both a bound lock and an answered call; if the lookup returns
        // before the call is answered, it is not shown here.
        if (hasBindLock() && isAccept() && mIView != null) {
            mIView.showDoorLock();
        }
    }

    @Override
    public boolean hasBindLock() {
        return !TextUtils.isEmpty(bindLockId);
    }

    @Override
    public void closeUnlock() {
        // The model is only notified when it supports remote unlock requests, but the local
        // opening flag is cleared either way.
        if (mIModel.isSupportRemoteUnlockRequest()) {
            mIModel.sendRemoteUnlockCloseRequest();
        }
        isOpening = false;
    }

    @Override
    public void openDoor() {
        // Checks run in order: a bound lock, a known device, the device online, then remote unlock
        // support; each failure shows its own message and stops before the slide view.
        if (!hasBindLock()) {
            return;
        }
        DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(bindLockId);
        if (deviceBean == null) {
            mIView.showToast(R.string.no_device_found);
            return;
        }
        if (!deviceBean.getIsOnline()) {
            mIView.showToast(R.string.equipment_offline);
            return;
        }
        if (!mIModel.isSupportRemoteUnlockRequest()) {
            mIView.showRemoteUnlockNotSupport();
            return;
        }
        showSlideUnlockView();

    }

    @Override
    public void openDoorRequest() {
        mIView.showLoading();
        // On success loading stays visible when the device reports the outcome through the result,
        // monitor or Bluetooth keys, so the later update hides it; otherwise it is hidden here.
        mIModel.openDoorRequest(bindLockId, (bizResult) -> {
            if (isAccept() && mIView != null) {
                if (mIModel.isSupportRemoteUnlockResult() || mIModel.isSupportRemoteUnlockMonitor() || mIModel.isSupportRemoteUnlockBluetooth()) {
                    L.i("DoorBellDirectCameraPresenter", "unlock success, waiting for dp update");
                } else {
                    mIView.hideLoading();
                    L.i("DoorBellDirectCameraPresenter", "unlock success, no dp ");
                }
                mIView.showResetSlideUnlockView();
                mIView.showAcceptOpenView();
            }
            return null;
        }, () -> {
            if (isAccept() && mIView != null) {
                mIView.hideLoading();
                mIView.showResetSlideUnlockView();
                mIView.showRemoteUnlockFailed();
            }
            return null;
        });
        // Cleared as soon as the request is sent, not when its callback arrives.
        isOpening = false;
    }

    private void showSlideUnlockView() {
        // Each new slide session allows one unlock result to be shown again.
        isShowedUnlockResult = false;
        if (mIView != null) {
            mIView.showSlideUnlockView();
        }
    }

    private void handleUnlockRequest(int data) {
        if (!isAccept()) return;
        // A positive value opens the slide view once; zero or below returns to the accept view.
        // For example, values 1, 1, 0 show the slide view once, then the accept view.
        if (data > 0) {
            if (!isOpening) {
                showSlideUnlockView();
                isOpening = true;
            }
        } else {
            if (mIView != null) {
                mIView.showAcceptOpenView();
            }
            isOpening = false;
        }
    }

    private void handleUnlockResult(boolean dataOnline) {
        if (isAccept() && mIView != null) {
            mIView.hideLoading();
            showUnlockResult(dataOnline);
        }
    }

    private void handleUnlockMonitor(int value) {
        if (isAccept() && mIView != null) {
            mIView.hideLoading();
            // A value of 0 counts as success; any other value is shown as failure and logged.
            showUnlockResult(value == 0);
            if (value != 0) {
                L.i("DoorBellDirectCameraPresenter", "unlock failed:" + value);
            }
        }
    }

    private void showUnlockResult(boolean isUnlockSuccess) {
        //避免重复显示
        if (isShowedUnlockResult) {
            return;
        }
        mIView.showUnlockResult(isUnlockSuccess);
        isShowedUnlockResult = true;
    }

    private void handleBluetoothUnlockResult(int value) {
        if (isAccept() && mIView != null) {
            mIView.hideLoading();
            mIView.handleBluetoothUnlockResult(value);
        }
    }

    @Override
    public void setMessageId(String messageId) {
        // Must be set before any answer, hang-up or lock handling, since isAccept and the doorbell
        // manager calls read it.
        this.messageId = messageId;
    }


    public void accessLockSupport() {
        mIModel.accessLockSupport(() -> {
            if (mIView != null) {
                // The lock list is read from the model when its callback fires, so the view gets
                // the model's current list.
                mIView.showSupportLocks(mIModel.getLockModel());
            }
            return null;
        });
    }

    public List<CameraLockBean> getLockModel() {
        return mIModel.getLockModel();
    }

    @Override
    public void changeLockStatus(String dpCode, boolean value) {
        mIModel.changeLockStatus(dpCode, value, () -> {
            if (mIView != null) {
                mIView.showToast(R.string.success);
            }
            return null;
        }, () -> {
            if (mIView != null) {
                mIView.showToast(R.string.fail);
            }
            return null;
        });
    }

    protected void getSupportVoiceType() {
        List<VoiceTypeBean> data = new ArrayList<>();
        // Fixed list of five voice-type ids, 0 to 4, sent to the view without asking the model.
        data.add(new VoiceTypeBean(0));
        data.add(new VoiceTypeBean(1));
        data.add(new VoiceTypeBean(2));
        data.add(new VoiceTypeBean(3));
        data.add(new VoiceTypeBean(4));
        mIView.updateTheIntercomSoundEffects(data);
    }

    @Override
    public void changeVoice(VoiceTypeBean voiceType) {
        mIModel.changeVoice(voiceType);
    }

    @Override
    public int selectLastChangeVoiceMode() {
        return mIModel.selectLastChangeVoiceMode();
    }


    @Override
    public void onObserverChanged(String key, Object value, LiveDataObserver observer) {
        switch (key) {
            // Casts rely on the types registered in onObserver; keys not listed here are ignored.
            case "4110":
                handleUnlockRequest((Integer) value);
                break;
            case "4111":
                handleUnlockResult((Boolean) value);
                break;
            case "4113":
                handleBluetoothUnlockResult((Integer) value);
                break;
            case "4112":
                handleUnlockMonitor((Integer) value);
                break;
            case "4115":
                if (mIView != null) {
                    mIView.updateSupportLock((Integer) value);
                }
                break;
            // The Boolean value is not read; any update on this key ends the call screen.
            case "4120":
                if (mIView != null) {
                    mIView.finishDoorBellCall();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 单键模式下开始
     */
    @Override
    public boolean startSingeSpeaking() {

        // Any open talk session is closed first so each button press starts a fresh one.
        boolean isTalking = mIModel.isTalking();
        L.i(TAG, "isTalking " + isTalking);
        if (isTalking) {
            mIModel.stopTalk(null, null);
        }

        // Returns false without starting talk when record permission is missing; the permission
        // request is made at the same time.
        if (!PermissionUtils.checkPermission(mContext, "android.permission.RECORD_AUDIO")) {
            PermissionUtils.requestPermission(mContext, "android.permission.RECORD_AUDIO", 11);
            return false;
        }
        mIModel.startTalk(null, null);
        // In call mode 1 the model is set to mute 1 while speaking, unless it is already muting;
        // stopSingleSpeaking sets mute 0.
        if (mIModel.getCallMode() == 1) {
            if (!mIModel.isMuting()) {
                mIModel.setMute(1);
            }
        }
        return true;
    }

    /**
     * 单键模式下结束
     */
    @Override
    public void stopSingleSpeaking() {

        // The talk button is shown again on both success and failure, so the user can always
        // retry.
        mIModel.stopTalk(() -> {
            if (mIView != null) {
                mIView.showSingleTalkBtn(true);
            }
            return null;
        }, () -> {
            if (mIView != null) {
                mIView.showSingleTalkBtn(true);
            }
            return null;
        });

        // Mute is set to 0 straight away, without waiting for the stop-talk callbacks.
        mIModel.setMute(0);
    }

    /**
     * 是否只支持单工对讲
     */
    @Override
    public boolean isOnlySingleTalk() {
        return mIModel.isOnlySingleTalk();
    }

    @Override
    public boolean isSupportHideVoiceChange() {
        return mIModel.isSupportHideVoiceChange();
    }
}
