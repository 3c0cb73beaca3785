/*
 * Declares the presenter contract for camera playback, tied through IBasePresenter to an
 * IPlayBackModel and an IPlayBackView. Its methods cover playback control (start by date with an
 * optional event filter, pause or resume, seek, speed, mute, stop and retry), snapshots and
 * recording, downloading a time range, storage work (deleting a day, formatting the SD card and
 * polling its progress, calendar and cloud-storage queries), and capability or state queries. Most
 * actions return void, so their outcomes cannot come back as return values.
 */
package com.calverex.smart.ipc.panel.api.playback.contract;

import android.content.Context;

import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.ipc.panel.api.base.basemvp.IBasePresenter;
import com.calverex.smart.ipc.panel.api.base.basemvp.callback.BaseConsumer;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackSupportEventBean;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayVideoSpeed;
import com.calverex.smart.ipc.panel.api.playback.bean.QuickPlayBackConfigBean;
import com.calverex.smart.ipc.panel.api.playback.bean.VideoPlayStatus;
import com.calverex.smart.ipc.panel.api.playback.bean.VideoStatusBean;

import java.util.List;

public interface IPlayBackPresenter extends IBasePresenter<IPlayBackModel, IPlayBackView> {
    void switchPlayBackSpeed();

    void switchMute();

    /**
     * A single entry point both pauses and resumes, chosen by is_pause.
     */
    void playBackPauseOrResume(boolean is_pause);

    void seekPlayVideo(TimePieceBean bean);

    IThingSmartCameraP2P<Object> getP2PCamera();

    String initStartTime(int progress, boolean is_pause);

    void deleteCurrentDayData();

    void stopPlayBack();

    void getPlayBackCalendarDataFromMonth(boolean is_query_motion_detection, int year, int month);

    void startPlayBack(String dateStr, boolean isFromAlbum);

    /**
     * Takes the same date and album flag as startPlayBack plus a list of PlayBackSupportEventBean
     * entries to filter by.
     */
    void startPlayBackWithEventFilter(String dateStr, boolean isFromAlbum, List<PlayBackSupportEventBean> eventList);

    VideoPlayStatus.PlayStatus getPlayStatus();

    VideoPlayStatus.PlayStatus checkPlayStatus();

    void retryPlay();

    void snapshot(Context activity, int type, String dateStr);

    void startVideoRecord(Context context, int type, String dateStr, String cameraName);

    void stopRecordVideo(boolean showToast);

    boolean isRecording();

    boolean hasControlPermission();

    void startDownload(long startTime, long endTime);

    boolean inOnline();

    void stopDownLoad();

    boolean isDownloading();

    boolean isCameraInit();

    boolean isSupportDownload();

    void queryCloudStorageStatus();

    boolean isXvrSubDevice();

    int getSdkProvider();

    void queryBannerInfo(String cameraId);

    boolean isSupportDeleteByDay();

    void formatSdCard();

    void requestSDFormatPercent();

    void queryEventInfo();

    boolean isSupportEventFilter();

    /**
     * getSupportSpeed, setPlayBackSpeed and switchPlayBackSpeed each handle speed: one lists the
     * choices, one sets a given Speed, and the switch takes no argument.
     */
    List<PlayVideoSpeed.Speed> getSupportSpeed();

    void setPlayBackSpeed(PlayVideoSpeed.Speed speed);

    boolean isSupportPlaySpeed();

    boolean isReconnect();

    boolean isSupportAov();

    boolean isAovOfCurrentTimePieceBean();

    int currentPlayBackSpeed();

    boolean isSupportScaleButton();

    boolean isInBusy();

    /**
     * This setter and setLowPowerDevice let the caller push capability flags into the presenter
     * instead of having them queried.
     */
    void setSupportAov(boolean isSupportAov);

    void setLowPowerDevice(boolean isLowPowerDevice);

    void generateMonitor(Object specId);

    QuickPlayBackConfigBean getQuickPlayConfig();

    /**
     * The result arrives as a VideoStatusBean through the consumer rather than as a return value.
     */
    void videoViewClick(boolean fromFullScreen, BaseConsumer<VideoStatusBean> consumer);
}
