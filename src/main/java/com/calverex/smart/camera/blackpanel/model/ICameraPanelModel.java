package com.calverex.smart.camera.blackpanel.model;

import com.calverex.smart.camera.base.model.IPanelModel;
import com.calverex.smart.camera.devicecontrol.mode.PTZDirection;

/**
 * The live panel's camera: its P2P session (connect, preview, sound, talk, local recording,
 * snapshots, clarity) and its dps (sleep, wake-up, battery, siren, PTZ, Wi-Fi signal). Results go
 * to the presenter's handler as messages.
 */
public interface ICameraPanelModel extends IPanelModel {

    /** Asked when a connect fails: true when the presenter retries (no failure is reported then). */
    interface OnReConnectListener {
        boolean onReConnect();
    }

    void setReConnectOnListener(OnReConnectListener listener);

    boolean isNotSupportOSDByDevice();

    boolean isFont();

    void connect();

    void disconnect();

    void bindMonitor(Object surface);

    boolean isPreview();

    void startPreview();

    void stopPreview();

    int getCurrentVideoClarity();

    void setVideoClarity(int clarity);

    int getVideoNum();

    float getVideoAspectRadio();

    int getMuteValue();

    void updateMuteValue();

    boolean isMuting();

    void switchMute();

    void setMute(int mute);

    void setPauseMute();

    void setResumeMute();

    int getCallMode();

    void setLocalCallMode();

    boolean isTalking();

    void startTalk();

    void stopTalk();

    boolean isRecording();

    void startVideoRecord(String videoPath, String fileName);

    void stopVideoRecord();

    void stopVideoRecordWithoutCallback();

    void snapShot(String path);

    void snapshot(String path, String fileName);

    boolean isSupportPTZ();

    void startPtz(PTZDirection direction);

    void stopPtz();

    boolean isSupportScaleButton();

    float getMaxScaleFactor();

    boolean isSupportSleep();

    boolean isDeviceSleep();

    void enableDeviceSleep(boolean enable);

    void requestWirelessWakeValue();

    Object getWirelessElectricity();

    Object getElectricMode();

    boolean isSupportAlertSiren();

    boolean isOpenAlertSiren();

    void requestAlertSiren(boolean open);

    void requestWifiSignal();

    void onDestroy();
}
