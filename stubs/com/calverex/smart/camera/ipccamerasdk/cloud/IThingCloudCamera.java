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
