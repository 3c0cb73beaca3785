/*
 * Declares what the video door bell's presenter can show on the call page: loading, the connection
 * state, the playing picture, talk and speaker controls, the locks and their unlock results, voice
 * changer effects and reply success. Lock methods work on CameraLockBean lists and voice methods
 * on VoiceTypeBean lists.
 */
package com.calverex.smart.ipc.panel.api.doorbell;

import com.calverex.smart.ipc.panel.api.doorbell.bean.CameraLockBean;
import com.calverex.smart.ipc.panel.api.doorbell.bean.VoiceTypeBean;

import java.util.List;

/**
 * The video door bell's call page as its presenter drives it.
 */
public interface IDoorBellDirectCameraView {
    void showLoading();

    void hideLoading();

    /**
     * Takes a string resource id, not text.
     */
    void showToast(int resId);

    void showCameraInfoConnect(String status);

    void showCameraInfoFailed();

    void showCameraPlayView(boolean isAccept);

    void showSpeakView(boolean isShow);

    void showSpeakerOpera(boolean canControlSound);

    void showSingleTalk();

    void showSingleTalkBtn(boolean isEnable);

    void showDoorLock();

    void showSlideUnlockView();

    void showAcceptOpenView();

    void showResetSlideUnlockView();

    void showSupportLocks(List<CameraLockBean> lockBeanList);

    void updateSupportLock(int index);

    void setCameraViewRotateAngle(int angle);

    void onSupportVoiceType(List<VoiceTypeBean> voiceTypeArray);

    void updateTheIntercomSoundEffects(List<VoiceTypeBean> list);

    void showUnlockResult(boolean isSuccess);

    /**
     * The bluetooth unlock result comes as an int, unlike the boolean of showUnlockResult.
     */
    void handleBluetoothUnlockResult(int result);

    void showRemoteUnlockFailed();

    void showRemoteUnlockNotSupport();

    void showReplySuccess();

    /**
     * The view has its own finishDoorBellCall, separate from the presenter's method of the same
     * name.
     */
    void finishDoorBellCall();
}
