/*
 * Declares the calls the live camera panel makes on its presenter. They group into device and
 * connection state (name, init, online, reconnect, sleep), lifecycle hooks, monitor binding and
 * video (clarity, aspect ratio, scale), sound and talk, recording and snapshots, pan-tilt-zoom and
 * the alert siren. Every state check returns a plain boolean, int or float, so the panel reads
 * current state on demand rather than being handed it.
 */
package com.calverex.smart.camera.blackpanel.view;

import android.os.Handler;

import com.calverex.smart.camera.devicecontrol.mode.PTZDirection;

/**
 * What the live camera panel asks of its presenter.
 */
public interface ICameraPanelPresenter {
    String getDeviceName();

    boolean checkCameraInit();

    boolean isReconnect();

    void checkCameraVersion();

    void onResume();

    void onPause();

    void onDestroy();

    void checkDeviceOnline();

    boolean isDeviceOnline();

    void setPortrait(boolean isPortrait);

    boolean isPortrait();

    void connect();

    void disconnect();

    int getSdkProvider();

    /**
     * The surface is typed as Object, so the interface itself puts no constraint on what kind of
     * view is bound.
     */
    void bindMonitor(Object surface);

    boolean isRecording();

    void switchClarity();

    boolean isEnableClarity();

    int getCurrentVideoClarity();

    float getVideoAspectRadio();

    boolean isSupportPTZ();

    boolean isSupportScaleButton();

    float getMaxScaleFactor();

    void switchMute();

    boolean isMuting();

    void stopSingleSpeaking();

    void keepConnect(boolean needConnect);

    boolean startSingeSpeaking();

    boolean isSupportSleep();

    boolean isNotShare();

    boolean isDoubleTalking();

    void stopVideoRecord();

    /**
     * A direction is set with a PTZDirection value, while stopPTZ takes no argument and ends the
     * movement as a separate call.
     */
    void setPointDirection(PTZDirection ptzDirection);

    /**
     * Hands the panel an android.os.Handler. The interface does not fix which looper it runs on.
     */
    Handler getHandler();

    void stopPTZ();

    boolean isDeviceSleep();

    void enableDeviceSleep(boolean isEnable);

    void setPauseMute();

    boolean isTalking();

    void stopTalk();

    boolean isPlaying();

    void stopPlay();

    boolean snapshot();

    void startRecord();

    int getElectricValue();

    void displayWifi();

    void addSnapshotPoint();

    boolean isSupportAlertSiren();

    void requestAlertSiren(boolean open);

    boolean isOpenAlertSiren();

    void onResumeMute();

    void onPauseMute();
}
