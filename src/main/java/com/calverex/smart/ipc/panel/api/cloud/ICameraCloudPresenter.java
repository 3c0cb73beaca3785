/*
 * Declares the contract for a cloud-recording playback presenter, generic over a view type bound
 * to ICameraCloudView and a model type bound to ICameraCloudModel. attachMV is the only method
 * that takes both type parameters. The methods cover screen lifecycle callbacks, choosing a cloud
 * day, playing by a time range or time piece, downloading and recording to MP4, deleting with
 * status listeners, AI detection tags, snapshots, mute and playback speed. Callers query playback
 * state through getPlayState, getCurrentPlayTimestamp and isRecording.
 */
package com.calverex.smart.ipc.panel.api.cloud;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectConfigBean;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectEventBean;
import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudDeleteStatus;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudVideoPlayStatus;

import java.util.List;

public interface ICameraCloudPresenter<V extends ICameraCloudView, M extends ICameraCloudModel> {

    void loadData();

    void onResume();

    void onPause();

    void onDestroy();

    void selectCloudDay(CloudDayBean bean);

    CloudDayBean getCurrentCloudBean();

    void handleRecordClick();

    boolean isDownloading();

    void startCloudDataDownload(long startTime, long endTime);

    void stopCloudRecordLocalMP4();

    void playByTimeRangeData(final TimeRangeBean timeBeanSelect);

    void playByTimePieceData(final TimePieceBean data);

    void generateMonitor(Object data);

    void aiTagItemClick(AIDetectEventBean eventBean);

    void videoViewClick(boolean isFullScreen);

    boolean getPermission();

    void getShareControlPermission();

    CloudVideoPlayStatus.PlayStatus getPlayState();

    long getCurrentPlayTimestamp();

    void cancelDownload();

    boolean isRequestMotionDetect();

    void attachMV(V view, M model);

    SafeHandler getHandler();

    int getLastMultiple();

    void pauseOrResumeVideo();

    void pauseVideo();

    void resumeVideo();

    void retry();

    void switchMuteValue();

    void queryAITagList();

    boolean isRecording();

    /**
     * Two overloads of setPlayCloudDataSpeed: this one takes a position argument and the next
     * takes none.
     */
    void setPlayCloudDataSpeed(int pos);

    void setPlayCloudDataSpeed();

    void snapshotClick();

    void goAIDetectConfig();

    List<TimeRangeBean> getTimeRangeList();

    void setTimeRangeBeanStartTime(int startTime);

    void snapshotSilence(OperationDelegateCallBack p2pCallback);

    String getDevId();

    String getEncryptKey();

    int getSdkProvider();

    /**
     * Deletion results come back through the supplied listener rather than a return value, both
     * for a chosen time span and for the whole current day.
     */
    void deleteSelect(long startTime, long endTime, CloudDeleteStatus.IDeleteStatusListener deleteStatusListener);

    void deleteToday(CloudDeleteStatus.IDeleteStatusListener deleteStatusListener);

    void getCloudUrls(long startTime, long endTime);

    String getSelectedAiCodes();

    void getCloudStorageUrl(long messageId);

    List<CloudDayBean> getCloudDays();

    AIDetectConfigBean getAIDetectConfigBean();
}
