/*
 * Defines how the playback presenter drives one camera's SD card playback without depending on a
 * concrete model. Work that waits on the camera or the cloud answers through Async, several times
 * wrapping a Result of two values. Abilities and current state are plain getters: the support
 * flags, speed, play status, current day and current piece. formatSDCard, requestSDFormatPercent
 * and getBannerInfo return nothing.
 */
package com.calverex.smart.ipc.panel.api.playback.contract;

import android.content.Context;

import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean;
import com.calverex.smart.asynclib.Async;
import com.calverex.smart.asynclib.rx.data.Result;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.ipc.panel.api.base.basemvp.IBaseModel;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackDataQueryResult;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackDownLoadStatus;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackMonthDataBean;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackSupportEventBean;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayVideoSpeed;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayVideoSpeed.Speed;
import com.calverex.smart.ipc.panel.api.playback.bean.QuickPlayBackConfigBean;
import com.calverex.smart.ipc.panel.api.playback.bean.VideoPlayStatus;
import com.calverex.smart.ipc.panel.api.playback.bean.VideoPlayStatus.PlayStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The playback panel's model of one camera: its P2P session, the SD card's recorded days and
 * pieces, playing, pausing, speed, mute, snapshots, recording, downloads, the device's abilities
 * and the share permissions.
 */
public interface IPlayBackModel extends IBaseModel {
    /**
     * The only member of this interface that takes an IModelListener. Its callbacks match
     * formatSDCard, requestSDFormatPercent, getBannerInfo and the sleep state.
     */
    void setListener(IModelListener listener);

    boolean isDPSupportByCode(String dpCode);

    IThingSmartCameraP2P<Object> getP2pCamera();

    int stateSDCard();

    void querySDCardStatus();

    Async<CloudStatusBean> queryCloudStorageStatus();

    void getBannerInfo(String devId);

    boolean isMuting();

    void generateMonitor(Object videoView);

    boolean isSupportEventFilter();

    Async<ArrayList<PlayBackSupportEventBean>> getEventInfoList();

    boolean isXvrSubDevice();

    boolean isLowPowerDevice();

    void wakeupLowPowerDevice();

    Async<Result<Boolean, Boolean>> setMute(boolean isMute);

    void setMutePause(boolean isPause);

    Async<Boolean> deleteByDay(String day);

    Async<PlayVideoSpeed> switchPlayBackSpeed();

    Async<PlayVideoSpeed> setPlayBackSpeed(Speed speed);

    /**
     * Lists Speed values, the type setPlayBackSpeed takes. getCurrentSpeed, by contrast, reports
     * the speed as an int rather than a Speed.
     */
    List<Speed> getSupportSpeed();

    /**
     * Like the other speed calls, this answers with a PlayVideoSpeed, the type
     * IPlayBackView.onPlayBackSpeed takes.
     */
    Async<PlayVideoSpeed> resetPlayBackSpeed(boolean isOnlyUI);

    int getCurrentSpeed();

    boolean isAutoSeekNextTimeSegment();

    Async<PlayBackDownLoadStatus> startPlayBackDownload(long selectStartTime, long selectStopTime);

    boolean isDownloading();

    Async<PlayBackDownLoadStatus> stopPlayBackDownload();

    /**
     * The asynchronous day query takes a byChoose flag and an event list.
     * getPlaybackDataByDayFromCache is the synchronous counterpart and takes only the day.
     */
    Async<PlayBackDataQueryResult<TimePieceBean>> getPlaybackDataByDay(String day, boolean byChoose, List<PlayBackSupportEventBean> list);

    List<TimePieceBean> getPlaybackDataByDayFromCache(String day);

    /**
     * Year and month come as separate ints. getCalendarDataCacheCache returns the same map type
     * that IPlayBackView.onPlayBackCalendarDataFromMonth takes.
     */
    Async<PlayBackMonthDataBean> getPlayBackCalendarDataFromMonth(int curYear, int curMonth);

    Map<String, List<String>> getCalendarDataCacheCache();

    boolean isSupportDownload();

    boolean isSupportDeleteByDay();

    boolean isSupportPlaySpeed();

    boolean isSupportScaleButton();

    boolean isSupportAov();

    void setSupportAov(boolean value);

    boolean isSupportPlayMode();

    boolean isDeviceSleep();

    QuickPlayBackConfigBean getQuickPlayConfig();

    void wakeUpDevice(boolean isPlayback);

    boolean isRecording();

    float getMaxScaleFactor();

    String getCurrentPlayDay();

    /**
     * Takes the day together with an int start time, while getCurrentPlayDay gives back only the
     * day.
     */
    void setCurrentPlayDay(String currentPlayDay, int startPlayTime);

    Async<VideoPlayStatus> startPlayback(TimePieceBean timePieceBean);

    Async<Result<Boolean, Integer>> stopPlayback();

    Async<Result<Boolean, TimePieceBean>> getNextTimePiece(int endTime);

    /**
     * snapShoot and startVideoRecord both take a Context, an int rotation and a file path. Both
     * answer with a Result whose second value is a String.
     */
    Async<Result<Boolean, String>> snapShoot(Context context, int rotateInt, String filePath);

    Async<Result<Boolean, String>> startVideoRecord(Context context, int rotateInt, String filePath, String filename);

    Async<Result<Boolean, String>> stopVideoRecord();

    TimePieceBean getCurrentTimePieceBean();

    boolean isCurrentSliceAov();

    PlayStatus getPlayStatus();

    void deleteCurrentTimePieceBean();

    void requestSDFormatPercent();

    Async<VideoPlayStatus> playBackPauseOrResume(boolean isPause);

    void formatSDCard();

    /**
     * connectDevice, disConnectDevice and stopPlayback all answer with a Result of Boolean and
     * Integer.
     */
    Async<Result<Boolean, Integer>> connectDevice();

    Async<Result<Boolean, Integer>> disConnectDevice();

    int getLocalStorage();

    boolean inOnline();

    Async<Result<Boolean, Boolean>> hasPermission();

    String getDevId();

    int getSdkProvider();

    boolean isShare();

    boolean isConnect();

    boolean isInitCamera();
}
