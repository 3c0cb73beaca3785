// Stand-in for the camera SDK's cloud camera (cloud storage status, cloud disk, inspection reports);
// the camera cloud is not part of this app: see CameraCloud.
package com.calverex.smart.camera.ipccamerasdk.cloud;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.List;

public interface IThingCloudCamera {
    void queryCloudServiceStatus(String devId, IThingResultCallback<CloudStatusBean> callback);

    /** The cloud disk's nodes of an NVR: {"propertyList": [{"nodeId", "openStatus"}...]}. */
    void queryCloudDiskProperty(String devId, IThingResultCallback<JSONObject> callback);

    /** The cloud storage purchase page's address for the device (web container config). */
    void getCloudStorageUrlConfig(boolean isNew, String homeId, String devId, String extra, String lang,
                                  Business.ResultListener<JSONObject> listener);

    /** The purchase page's address of a value-added service (category code) for the device. */
    void getValueAddServiceUrlConfig(boolean isNew, String path, String categoryCode, String homeId, String devId,
                                     String extra, String lang, Business.ResultListener<JSONObject> listener);

    void getVideoCheckUrlConfig(String reportId, long time, boolean isNew, String homeId, String devId,
                                String extra, String lang, Business.ResultListener<JSONObject> listener);

    /** The days (in the time zone) on which the device's cloud storage holds recordings, oldest first. */
    void getCloudDays(String devId, String timeZoneId, IThingResultCallback<List<CloudDayBean>> callback);

    /** The device's cloud storage events between start and end (seconds), newest first, a page of limit from offset. */
    void getMotionDetectionInfo(String devId, long start, long end, int offset, int limit,
                                IThingResultCallback<List<TimeRangeBean>> callback);

    /** The device's cloud AI detection: whether it has it, its switch and its tags (ordered). */
    void queryAIDetectConfig(String devId, IThingResultCallback<com.calverex.smart.camera.middleware.cloud.bean.AIDetectConfigBean> callback);

    /** Switches one AI tag (1 on, 0 off); an unknown tag fails. */
    void enableAIDetectEventType(String devId, String aiCode, int switchState, IThingResultCallback<Boolean> callback);

    /** Switches the device's cloud AI detection; a device without it fails. */
    void enableAIDetect(String devId, boolean open, IThingResultCallback<Boolean> callback);

    void destroy();

    // The cloud storage's player: it plays the device's recorded events (see CameraCloud.addEvent).

    /** Sets the player up for the device (its cache folder). */
    void createCloudDevice(String cachePath, String devId);

    void deinitCloudCamera();

    /** The view the player draws on. */
    void generateCloudCameraView(com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener view);

    /** The listener of the played frames (an OnP2PCameraListener). */
    void registorOnP2PCameraListener(Object listener);

    void removeOnP2PCameraListener();

    /** Hears each recording that starts playing: {"videoType": 0}. */
    void registerSlicePlayStartListener(com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack callBack);

    void unRegisterSlicePlayStartListener();

    /** The device's recordings that start between start and end (seconds), oldest first. */
    void getTimeLineInfo(String devId, long start, long end, IThingResultCallback<List<com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean>> callback);

    /** The events of the AI tags asked for ("all": every event), as the 6-argument form. */
    void getMotionDetectionInfo(String devId, String aiCodes, long start, long end, int offset, int limit,
                                IThingResultCallback<List<TimeRangeBean>> callback);

    /** Plays the recordings from start (seconds) to end: callBack when it plays, finishCallBack when it ends. */
    void playCloudDataWithStartTime(int startTime, int endTime, boolean isEvent,
                                    com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack callBack,
                                    com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack finishCallBack);

    /** What the last failed play answered. */
    String getPlayErrorResponse();

    void pausePlayCloudVideo(com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack callBack);

    void resumePlayCloudVideo(com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack callBack);

    void stopPlayCloudVideo(com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack callBack);

    /** 1 muted, 0 sound. */
    void setCloudMute(int mute, com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack callBack);

    int getCloudMute();

    /** Plays at this multiple of the normal speed. */
    void setPlayCloudDataSpeed(int multiple, com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack callBack);

    /** A picture of what plays into the folder (its path answered). */
    int snapshot(String folderPath, com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack callBack);

    void snapshotWithConfig(com.calverex.smart.android.camera.sdk.bean.IPCSnapshotConfig config,
                            com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack callBack);

    /** A local recording of what plays into folder/fileName; the player of the cloud camera object records. */
    int startRecordLocalMp4(String folderPath, String fileName, com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack callBack);

    int stopRecordLocalMp4(com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack callBack);

    /** Downloads the recordings between start and end (seconds) into folder/fileName: started, progress, finished (the file). */
    void startCloudDataDownload(long startTime, long endTime, String folderPath, String fileName,
                                com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack callBack,
                                com.calverex.smart.camera.camerasdk.thingplayer.callback.ProgressCallBack progressCallBack,
                                com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack finishCallBack);

    void stopCloudDataDownload(com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack callBack);

    /** The download with the piece's access grant and the key it is encrypted with (the stand-in's recordings are plain). */
    default void startCloudDataDownload(long startTime, long endTime, String authorityJson, String encryptKey, String folderPath, String fileName,
                                        com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack callBack,
                                        com.calverex.smart.camera.camerasdk.thingplayer.callback.ProgressCallBack progressCallBack,
                                        com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack finishCallBack) {
        startCloudDataDownload(startTime, endTime, folderPath, fileName, callBack, progressCallBack, finishCallBack);
    }

    /** The cloud recordings of the device that start at one of the given times (seconds). */
    void getTimeLineInfoWithPrefix(String devId, java.util.ArrayList<Integer> prefixes,
                                   IThingResultCallback<List<com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean>> callback);

    /** Deletes the device's recordings between start and end (seconds), or the whole day of start. */
    void deleteCloudVideo(String devId, long startTime, long endTime, boolean allDay, String timeZone, IThingResultCallback<String> callback);

    /** The addresses of the recordings between start and end (seconds). */
    void getCloudUrls(String devId, long startTime, long endTime, boolean isEvent,
                      IThingResultCallback<com.calverex.smart.camera.middleware.cloud.bean.CloudUrlsBean> callback);

    /** The cloud data's tags (the device's cloud storage's keys) for what is played next. */
    default void configCloudDataTags(String cloudData, com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack callBack) {
        if (callBack != null) {
            callBack.onSuccess(0, 0, cloudData);
        }
    }

    default void configCloudDataTagsV1(String cloudData, com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack callBack) {
        configCloudDataTags(cloudData, callBack);
    }

    /** Plays the recordings between the times (seconds), as the form without the authority and key. */
    default void playCloudDataWithStartTime(long startTime, long endTime, boolean isEvent, String authorityJson, String encryptKey,
                                            com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack callBack,
                                            com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack finish) {
        playCloudDataWithStartTime((int) startTime, (int) endTime, isEvent, callBack, finish);
    }

    /** Whether a local recording of what plays runs. */
    default boolean isRecording() {
        return false;
    }
}
