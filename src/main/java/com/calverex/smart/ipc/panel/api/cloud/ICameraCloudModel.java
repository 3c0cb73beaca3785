/*
 * Declares what a cloud storage presenter asks of one camera's model. Requests such as
 * getCloudStorageState, getTimeLineInfo or snapshot return nothing, while getters and setter pairs
 * (current day, waiting time piece, play timestamp, mute value) hand state back at once. Of the
 * requests, only snapshotSilence takes a callback of its own. The model also takes the page's
 * onResume, onPause and onDestroy.
 */
package com.calverex.smart.ipc.panel.api.cloud;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectConfigBean;
import com.calverex.smart.camera.middleware.cloud.bean.AITimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudTimeRangeGroupBean;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudVideoPlayStatus;

import java.util.List;

/**
 * The cloud storage model of one camera: the storage's state and days, a day's timeline, events
 * and AI tags, playing the recordings (pause, mute, speed), recording, snapshots, downloads and
 * deletes. It answers through the page's handler.
 */
public interface ICameraCloudModel {
    void getCloudStorageState();

    void getCloudStorageDayList(int servedStatus);

    List<CloudDayBean> getCloudStorageDays();

    void initCloudCamera();

    String getSelectedAiCodes();

    void getMotionDetectLocalByAITag();

    /**
     * timeGT and timeLT bound the range as longs, the same pair getTimeLineInfo takes.
     */
    void getMotionDetectByRange(long timeGT, long timeLT);

    List<TimeRangeBean> getmTimeRangeList();

    List<CloudTimeRangeGroupBean> getTimeRangeGroupList();

    int getSdkProvider();

    List<TimePieceBean> getmTimePieceList();

    List<AITimePieceBean> getmAITimePieceList();

    CloudDayBean getCurrentCloudBean();

    void setCurrentCloudBean(CloudDayBean dayBean);

    void clearTimeRangeData();

    void getTimeLineInfo(long timeGT, long timeLT);

    TimePieceBean getWaitingTimePiece();

    void setWaitingTimePiece(TimePieceBean timePiece);

    /**
     * The monitor arrives as a plain Object, so the compiler checks no type here; a wrong one
     * shows only inside the implementation.
     */
    void generateMonitor(Object monitor);

    /**
     * Times are ints here, unlike the long times of the range, download, delete and URL calls, so
     * a caller holding longs must narrow them.
     */
    void playCloudDataWithStartTime(int startTime, int endTime, boolean isEvent);

    void resumePlayCloudVideo();

    /**
     * isClick marks whether a click caused the pause.
     */
    void pausePlayCloudVideo(boolean isClick);

    void stopPlayCloudVideo();

    void stopPlayCloudVideoWithoutCall();

    String getEncryptKey();

    boolean isDownloading();

    void startCloudRecordLocalMP4();

    void stopCloudRecordLocalMP4();

    CloudVideoPlayStatus.PlayStatus getPlayState();

    boolean isRecording();

    boolean isClickPause();

    void onResume();

    void snapshot();

    /**
     * Unlike snapshot, this reports to the callback it is given.
     */
    void snapshotSilence(OperationDelegateCallBack callBack);

    void switchMuteValue();

    void setMuteValue(int muteValue);

    void setPauseMute();

    void setResumeMute();

    int getMuteValue();

    void onPause();

    void onDestroy();

    void getCloudStorageUrl(long homeId);

    void setCurrentPlayTimestamp(long currentPlayTimestamp);

    long getCurrentPlayTimestamp();

    void startCloudDataDownload(long startTime, long stopTime);

    void stopCloudDataDownload();

    /**
     * The start and end are passed even when allDay is true, so callers always supply both.
     */
    void deleteSelectCloudData(boolean allDay, long mSelectStartTime, long mSelectEndTime);

    boolean isRequestMotionDetect();

    /**
     * The speed is an int multiple; getLastMultiple reads an int back.
     */
    void setPlayCloudDataSpeed(int multiple);

    int getLastMultiple();

    void getCloudUrls(long mSelectStartTime, long mSelectEndTime);

    AIDetectConfigBean getAIDetectConfigBean();

    void getShareControlPermission();

    void queryAITagList();

}
