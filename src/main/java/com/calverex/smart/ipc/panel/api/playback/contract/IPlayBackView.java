/*
 * Receives what the presenter pushes into the playback page. Nearly every member is a void
 * callback carrying one state change; only isActivityFinishing and onDeleteDataResult hand a value
 * back to the presenter.
 */
package com.calverex.smart.ipc.panel.api.playback.contract;

import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean;
import com.calverex.smart.ipc.panel.api.playback.bean.CameraDevOnlineStatus;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackDateBean;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackDownLoadStatus;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackRecordStatus;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackSupportEventBean;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayVideoSpeed;
import com.calverex.smart.ipc.panel.api.playback.bean.VideoPlayStatus;

import java.util.List;
import java.util.Map;

/**
 * The playback page as its presenter drives it.
 */
public interface IPlayBackView {
    void onPlayVideoStatus(VideoPlayStatus status);

    void onDeviceOnlineStatus(CameraDevOnlineStatus status);

    void onPlayBackSpeed(PlayVideoSpeed speed);

    void onDownLoadResult(PlayBackDownLoadStatus status);

    void onRecordStatus(PlayBackRecordStatus status);

    void onSupportEventInfo(boolean success, List<PlayBackSupportEventBean> events);

    void onPlayBackCalendarDataFromMonth(Map<String, List<String>> monthDayMap);

    void onPlayBackDateList(List<PlayBackDateBean> days);

    void onSnapShootResult(boolean success, String path);

    void onMuteStatus(boolean success, boolean isMute);

    void onRecVideoFrameInfo(boolean showOsd, long time);

    void onMaxScaleFactor(float factor);

    /**
     * Has the same parameters as IModelListener.onSdcardFormat, so a listener event can be passed
     * on unchanged.
     */
    void onSdcardFormat(boolean success, String errorNo);

    /**
     * Takes an int, while IModelListener.onSdcardFormatPercent gives the percent as an Object. The
     * value has to be turned into an int on its way from model to page.
     */
    void onSdcardFormatPercent(boolean success, int percent);

    /**
     * Carries only the open state. The success flag, error code and error message of
     * IModelListener.onDevSleep are not part of this call.
     */
    void onDevSleepStatus(boolean isOpen);

    void onWakeUpDev(boolean waking);

    void onBannerInfoSuccess(CameraCloudBannerBean bean);

    void onBannerInfoFail(CameraCloudBannerBean bean);

    void hasBuycloudStorage(boolean bought);

    void isAOVRecord(boolean aov);

    void noShareControl();

    void showLoading();

    void hideLoading();

    boolean isActivityFinishing();

    /** The day to play next after a day was deleted (or not); empty plays nothing. */
    String onDeleteDataResult(boolean success);
}
