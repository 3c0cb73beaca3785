/*
 * Callbacks the presenter makes on the live panel. Most are one-way notices. The methods ending in
 * Callback or CallBack carry an isSuc flag, plus a path or clarity value where one applies.
 * isPlayInFloatWindow is the only member that returns a value: a boolean for the given device id.
 */
package com.calverex.smart.camera.blackpanel.view;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;

/**
 * The live camera panel as its presenter drives it: connection, preview, sound, talk, recording,
 * snapshots, clarity, sleep, siren and the device's state.
 */
public interface ICameraPanelView {
    void onConnecting();

    void onConnectFail();

    void onPreviewing();

    void onPreviewCallback(boolean isSuc);

    void onDeviceOffline();

    void onDeviceSleep();

    void onDeviceUpdate();

    void doRetry();

    /**
     * This is the only query the presenter puts to the view; every other member is void.
     */
    boolean isPlayInFloatWindow(String devId);

    void onCallModeChanged(int mode);

    void onTalkStatusChanged(boolean talking, int mode);

    void startTalkFail();

    void stopSingleSpeakingWithOutMute();

    void onMuteChanged(int mute);

    void setMuteFail();

    void onClarityChanged(int clarity);

    void setClarityCallback(boolean isSuc, int clarity);

    void onWifiSignalUpdate(String signal);

    void showVideoOsd(String osd);

    void snapshotCallBack(boolean isSuc, String path);

    void snapshotPointCallback(boolean isSuc, String photoPath);

    void onRecordBegin();

    void onRecordFail(int status);

    void stopRecordRefresh();

    void videoRecordCallBack(boolean isSuc, String path);

    void updateAlertSirenState(boolean isOpen);

    void versionCheckSuccessCallback(String version, UpgradeInfoBean upgradeInfoBean);
}
