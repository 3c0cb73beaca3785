package com.calverex.smart.ipc.camera.doorbellpanel.model;

import com.calverex.smart.camera.base.model.IPanelModel;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;

import java.util.List;
import java.util.Map;

/**
 * The door bell's playback of its SD card recordings over P2P: the days of a month and the pieces
 * of a day that hold recordings, playing, pausing and muting them, the card's status and format.
 */
public interface IDoorBellCameraPlaybackModel extends IPanelModel {
    void generateCameraView(Object renderView);

    void connect();

    void mute();

    void getMuteValue();

    boolean isMuting();

    void getDataDaysMap(int year, int month);

    Map<String, List<String>> getDataDaysMapCache();

    void backDataInquiryByDay(int year, int month, int day);

    List<TimePieceBean> getPlaybackDataDayCache(String key);

    String getDayKey();

    void startPlayback(TimePieceBean timeData);

    void resumePlayback();

    void pausePlayback();

    void formatSDCard();

    int stateSDCard();

    void onDestroy();
}
