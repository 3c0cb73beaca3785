package com.calverex.smart.camera.blackpanel.view;

import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;

import java.util.List;

/**
 * The SD card playback page as its presenter drives it: loading and error states, the day's time
 * ruler, play/pause, speed, sound, recording, snapshots, download and delete progress, full screen.
 */
public interface ICameraPlaybackView {
    /** type 1 loading, 4 a final state (ended, formatted); the text to show. */
    void showVideoLoading(int type, int textResId);

    void hideLoading();

    void allControllerBtnEnableState(boolean isEnabled);

    void otherControllerBtnEableLiveState(boolean isEnabled);

    void setDeleteAndDownloadEnabled(boolean isEnabled);

    void errorCameraPlaybackUI(int textResId);

    void errorCameraPlaybackUI(int textResId, int buttonResId);

    void errorCameraPlaybackUI(String text);

    void errorBySdcardCameraPlaybackUI(int textResId);

    void errorByNoSdcardCameraPlaybackUI();

    void errorCameraInBusy();

    void noDeviceOnline();

    void showCameraPlaybackUI();

    void playbackOverUI();

    void updatePlayUIStatus(boolean isPlaying);

    void updatePlayBackSpeed(int speed);

    void updateDayText(String day);

    /** The day's recordings on the ruler, centred at the given time (ms); null empties it. */
    void updateTimerRuler(List<TimePieceBean> pieces, long currentTimeInMillisecond);

    void setCurrentTimeInMillisecond(long timeInMillisecond);

    void clearTimeViewPieceData();

    void controlTimeBar(boolean disabled);

    void showTimeBarSelectView(boolean show);

    void showTimeBarSelectView(boolean show, boolean download);

    void setMaxScaleFactor(float maxScaleFactor);

    void showVideoOsd(String text);

    void muteView(int mute);

    void showToast(int textResId, int type);

    void startSnapshot();

    void startVideoSnapshot();

    void showPhoto(String path, String tip);

    void dissmissPhoto();

    void startRecordRefresh();

    void stopRecordRefresh();

    void showDownloadStart();

    void showDownloadProgress(int progress);

    void showProgress(String text);

    void dismissProgress();

    void showFormatSDCardDialog();

    boolean isScreenOperatorVisible();

    void screenToolBarShow(boolean show);

    void screenViewConfigurationChanged(boolean isPortrait);

    boolean isActivityFinishing();
}
