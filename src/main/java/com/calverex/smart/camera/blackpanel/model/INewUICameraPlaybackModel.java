package com.calverex.smart.camera.blackpanel.model;

import com.calverex.smart.camera.base.model.IPanelModel;
import com.calverex.smart.camera.blackpanel.listener.OnReConnectListener;
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;

import java.util.List;
import java.util.Map;

/**
 * The SD card playback page's camera: the P2P session, the days and pieces recorded on its card,
 * playing a piece (pause, speed, sound), recording and snapshots of it, download and delete, the
 * card's state and formatting. Results go to the presenter's handler as messages (arg1 0 success).
 */
public interface INewUICameraPlaybackModel extends IPanelModel {

    void setReConnectOnListener(OnReConnectListener listener);

    OnReConnectListener getReConnectOnListener();

    boolean getNotSupportOSDByDevice();

    boolean isFont();

    boolean isNvrSubDevice();

    void connect();

    void disconnect();

    void generateMonitor(Object monitor);

    void setPlayMode(ICameraP2P.PLAYMODE mode);

    ICameraP2P.PLAYMODE mode();

    /** The card's state: 1 normal, 2 abnormal, 3 full, 4 formatting, 5 no card. */
    int stateSDCard();

    void formatSDCard();

    void requestSDFormatPercent();

    boolean isDeviceSleep();

    void enableDeviceSleep(boolean enable);

    /** The days with recordings of the months asked so far: "yyyyMM" -> ["dd", ...]. */
    Map<String, List<String>> getBackDataCache();

    void clearBackDataMonthCache();

    void backDataInitInquiryByMonth(int year, int month);

    /** The pieces of a day (yyyyMMdd); fromDevice asks the card again instead of the cache. */
    void backDataInquiryByDay(String day, boolean fromDevice);

    List<TimePieceBean> getPlaybackDataInDay(String day);

    boolean hasPlaybackCache();

    String getCurrentPlaybackDay();

    void setCurrentPlaybackDay(String day);

    TimePieceBean getCurrentTimePieceBean();

    void deleteCurrentTimePieceBean();

    /** The index of the piece after the current one in the day's list, -1 when it is the last. */
    int waitTimePieceListIndexOf();

    /** 0 none, 1 playing, 2 paused, 3 over. */
    int playbackState();

    void startPlayback(TimePieceBean piece);

    void seekBackVideo(TimePieceBean piece);

    void stopPlayback();

    void playbackPause();

    void playbackResume();

    boolean isSupportPlaySpeed();

    void setPlayBackSpeed();

    int getCurrentPlayBackSpeed();

    void resetPlaybackSpeed(boolean toDevice);

    boolean isMuting();

    void setMuteValue(ICameraP2P.PLAYMODE mode);

    void setPauseMute();

    void setResumeMute();

    boolean isRecording();

    void startVideoRecord(String filePath, String fileName);

    void stopVideoRecord();

    void snapShoot(String path);

    boolean isSupportScaleButton();

    float getMaxScaleFactor();

    boolean isSupportDownload();

    boolean isDownloading();

    void startPlayBackDownload(int startTime, int endTime);

    void stopPlayBackDownload();

    boolean isSupportDeleteByDay();

    void deletePlaybackDataByDay(String day);

    void onDestroy();
}
