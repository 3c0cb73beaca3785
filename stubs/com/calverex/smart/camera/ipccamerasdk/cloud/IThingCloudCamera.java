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

    /** The device's recordings that start between start and end (seconds), oldest first. */
    void getTimeLineInfo(String devId, long start, long end,
                         IThingResultCallback<List<com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean>> callback);

    /** The events of the AI tags asked for ("all": every event), as the 6-argument form. */
    void getMotionDetectionInfo(String devId, String aiCodes, long start, long end, int offset, int limit,
                                IThingResultCallback<List<TimeRangeBean>> callback);

    /** Deletes the device's recordings between start and end (seconds), or the whole day of start. */
    void deleteCloudVideo(String devId, long startTime, long endTime, boolean allDay, String timeZone, IThingResultCallback<String> callback);

    /** The addresses of the recordings between start and end (seconds). */
    void getCloudUrls(String devId, long startTime, long endTime, boolean isEvent,
                      IThingResultCallback<com.calverex.smart.camera.middleware.cloud.bean.CloudUrlsBean> callback);

    // More of the cloud video player (ThingCloudCamera); the cloud queries alone answer ERR_NO_PLAYER.

    /** The view the player draws on. */
    default void generateCloudCameraView(com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener view) {
    }

    /** Hears each recording that starts playing: {"videoType": 0}. */
    default void registerSlicePlayStartListener(com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack callBack) {
    }

    default void unRegisterSlicePlayStartListener() {
    }

    /** Plays the recordings from start to end (seconds) with the device's own key. */
    default void playCloudDataWithStartTime(int startTime, int endTime, boolean isEvent,
                                            com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack callBack,
                                            com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack finishCallBack) {
        callBack.onFailure(0, 0, -10004, this);
    }

    /** What the last failed play answered. */
    default String getPlayErrorResponse() {
        return "";
    }

    /** 1 muted, 0 sound. */
    default int getCloudMute() {
        return 1;
    }

    /** Plays at this multiple of the normal speed. */
    default void setPlayCloudDataSpeed(int multiple, com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack callBack) {
        callBack.onFailure(0, 0, -10004, this);
    }

    default void snapshotWithConfig(com.calverex.smart.android.camera.sdk.bean.IPCSnapshotConfig config,
                                    com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack callBack) {
        if (callBack != null) {
            callBack.onFailure(0, 0, -10004);
        }
    }

    /** Downloads the recordings between start and end (seconds) into folder/fileName: started, progress, finished (the file). */
    default void startCloudDataDownload(long startTime, long endTime, String folderPath, String fileName,
                                        com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack callBack,
                                        com.calverex.smart.camera.camerasdk.thingplayer.callback.ProgressCallBack progressCallBack,
                                        com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack finishCallBack) {
        callBack.onFailure(0, 0, -10004, this);
    }

    default void stopCloudDataDownload(com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack callBack) {
        callBack.onFailure(0, 0, -10004, this);
    }

    /** The device's cloud AI detection: whether it has it, its switch and its tags (ordered). */
    void queryAIDetectConfig(String devId, IThingResultCallback<com.calverex.smart.camera.middleware.cloud.bean.AIDetectConfigBean> callback);

    /** Switches one AI tag (1 on, 0 off); an unknown tag fails. */
    void enableAIDetectEventType(String devId, String aiCode, int switchState, IThingResultCallback<Boolean> callback);

    /** Switches the device's cloud AI detection; a device without it fails. */
    void enableAIDetect(String devId, boolean open, IThingResultCallback<Boolean> callback);

    void destroy();

    /** Ends the cloud player and its listeners (as destroy). */
    default void deinitCloudCamera() {
        destroy();
    }

    // The cloud video player (ThingCloudCamera): a device's cloud recordings played into a view.
    // The cloud queries alone play nothing: their player calls fail with ERR_NO_PLAYER.
    int ERR_NO_PLAYER = -10004;

    default int createCloudDevice(String cachePath, String devId) {
        return ERR_NO_PLAYER;
    }

    default void registorOnP2PCameraListener(Object listener) {
    }

    default void removeOnP2PCameraListener() {
    }

    /** The cloud data's tags (the device's cloud storage's keys) for what is played next. */
    default void configCloudDataTags(String cloudData, com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack callBack) {
        if (callBack != null) {
            callBack.onFailure(0, 0, ERR_NO_PLAYER);
        }
    }

    default void configCloudDataTagsV1(String cloudData, com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack callBack) {
        configCloudDataTags(cloudData, callBack);
    }

    /** Plays the recordings between the times (seconds); finish is told when the end is reached. */
    default void playCloudDataWithStartTime(long startTime, long endTime, boolean isEvent, String authorityJson, String encryptKey,
                                            com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack callBack,
                                            com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack finish) {
        if (callBack != null) {
            callBack.onFailure(0, 0, ERR_NO_PLAYER, this);
        }
    }

    default void pausePlayCloudVideo(com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack callBack) {
        configCloudDataTags(null, callBack);
    }

    default void resumePlayCloudVideo(com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack callBack) {
        configCloudDataTags(null, callBack);
    }

    default void stopPlayCloudVideo(com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack callBack) {
        configCloudDataTags(null, callBack);
    }

    default void setCloudMute(int mute, com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack callBack) {
        configCloudDataTags(null, callBack);
    }

    /** A picture of what plays into the folder; the callback gets the file's path. */
    default void snapshot(String folderPath, com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack callBack) {
        configCloudDataTags(null, callBack);
    }

    default int startRecordLocalMp4(String folderPath, String fileName, com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack callBack) {
        configCloudDataTags(null, callBack);
        return ERR_NO_PLAYER;
    }

    default int stopRecordLocalMp4(com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack callBack) {
        configCloudDataTags(null, callBack);
        return ERR_NO_PLAYER;
    }

    default boolean isRecording() {
        return false;
    }
}
