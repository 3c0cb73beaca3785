/*
 * Declares the operations a camera panel container can invoke on a camera device: connection
 * control, data-point publishing, audio processing switches, talk and bird-identification
 * features, log upload, media download, sharing, sandbox snapshots, cover lookup and float-window
 * support. Every method returns void, so outcomes come back asynchronously, mostly through a
 * success and a failure callback whose success payload is typed Boolean, Integer, String or
 * JSONObject when a value is returned. Most operations are keyed by a device id, while app-wide
 * ones such as app log upload and the full-screen and float-window checks take none.
 */
package com.calverex.smart.ipc.camera.ttt.api;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.android.camera.sdk.callback.CameraUploadLogListener;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.camera.base.cover.CoverCallback;

import java.util.List;
import java.util.Map;

/**
 * Because no method returns a value, the callbacks are the only channel for results, so callers
 * should pass both. The exceptions to the two-callback form are deliverUploadLogCmd with a
 * CameraUploadLogListener, getCameraCoverByDevId with a CoverCallback and isSupportCameraCover
 * with a Business.ResultListener<Boolean>. startIdentifyingBirds takes its success callback as a
 * raw ITUNIChannelCallback. enableVoiceEffect takes its switch as an int, while the AEC, AGC and
 * NS switches take a Boolean.
 */
public interface ITTTCameraManager {
    //生命周期
    void onContainerPause();
    //生命周期
    void onContainerResume();
    //生命周期
    void onContainerDestroy();
    /**
     * 连接设备
     */
    void connect(String deviceId, final ITUNIChannelCallback<ThingPluginResult> successCallback, final ITUNIChannelCallback<ThingPluginResult> failureCallback);

    /**
     * 判断是否连接中
     */
    void isConnecting(String deviceId, final ITUNIChannelCallback<ThingPluginResult<Boolean>> successCallback, final ITUNIChannelCallback<ThingPluginResult> failureCallback);

    /**
     * 判断是否连接成功
     */
    void isConnected(String deviceId, final ITUNIChannelCallback<ThingPluginResult<Boolean>> successCallback, final ITUNIChannelCallback<ThingPluginResult> failureCallback);
    
    /**
     * 下发 dp
     */
    void publishDps(String deviceId, Map<String, Object> data, Integer mode, Map<String, Object> protocol, final ITUNIChannelCallback<ThingPluginResult<Boolean>> successCallback, final ITUNIChannelCallback<ThingPluginResult> failureCallback);

    /**
     * 设置音效
     */
    void enableVoiceEffect(String deviceId, int isEnable, final ITUNIChannelCallback<ThingPluginResult> successCallback, final ITUNIChannelCallback<ThingPluginResult> failureCallback);
    /**
     * 开启关闭 AEC 回音抑制
     */
    void enableAudioAEC(String deviceId, Boolean isEnable, final ITUNIChannelCallback<ThingPluginResult> successCallback, final ITUNIChannelCallback<ThingPluginResult> failureCallback);
    
    /**
     * 开启关闭 AGC 自动增益
     */
    void enableAudioAGC(String deviceId, Boolean isEnable, final ITUNIChannelCallback<ThingPluginResult> successCallback, final ITUNIChannelCallback<ThingPluginResult> failureCallback);
    
    /**
     * 开启关闭 NS 降噪
     */
    void enableAudioNS(String deviceId, Boolean isEnable, final ITUNIChannelCallback<ThingPluginResult> successCallback, final ITUNIChannelCallback<ThingPluginResult> failureCallback);
    
    /**
     * 获取当前支持的对讲模式
     */
    void getCurrentSupportedTalkMode(String deviceId, final ITUNIChannelCallback<ThingPluginResult<Integer>> successCallback, final ITUNIChannelCallback<ThingPluginResult> failureCallback);
    /**
     * 获取上次使用的音效
     */
    void getLastAudioEffect(String deviceId, final ITUNIChannelCallback<ThingPluginResult<Integer>> successCallback, final ITUNIChannelCallback<ThingPluginResult> failureCallback);
    /**
     * 开启调试日志
     */
    void enableDebugLog(String deviceId, final ITUNIChannelCallback<ThingPluginResult> successCallback, final ITUNIChannelCallback<ThingPluginResult> failureCallback);
    
    /**
     * 关闭调试日志
     */
    void disableDebugLog(String deviceId, final ITUNIChannelCallback<ThingPluginResult> successCallback, final ITUNIChannelCallback<ThingPluginResult> failureCallback);
    
    /**
     * 显示识别鸟类画面
     */
    void showIdentifyingBirdView(String deviceId, String viewName, int viewType, String languageId, final ITUNIChannelCallback<ThingPluginResult> successCallback, final ITUNIChannelCallback<ThingPluginResult> failureCallback);
    
    /**
     * 鸟类识别任务，开始鸟类识别任务
     */
    void startIdentifyingBirds(String deviceId, String taskId, final ITUNIChannelCallback successCallback, final ITUNIChannelCallback<ThingPluginResult> failureCallback);
    
    /**
     * 取消鸟类识别任务
     */
    void cancelIdentifyingBirds(String deviceId, String taskId, final ITUNIChannelCallback<ThingPluginResult> successCallback, final ITUNIChannelCallback<ThingPluginResult> failureCallback);
    
    /**
     * 上传 AI 识别的结果图片
     */
    void uploadAIFeatureImage(String taskId, String type, String resultPath, String extId, String desc, final ITUNIChannelCallback<ThingPluginResult> successCallback, final ITUNIChannelCallback<ThingPluginResult> failureCallback);
    
    /**
     * 取消上传 AI 识别的结果图片
     */
    void cancelUploadingAIFeatureImage(String deviceId, String taskId, final ITUNIChannelCallback<ThingPluginResult> successCallback, final ITUNIChannelCallback<ThingPluginResult> failureCallback);
    
    /**
     * 创建媒体设备
     */
    void createMediaDevice(String deviceId, final ITUNIChannelCallback<ThingPluginResult> successCallback, final ITUNIChannelCallback<ThingPluginResult> failureCallback);
    /**
     * app 日志上传
     */
    void uploadAppLog(final ITUNIChannelCallback<ThingPluginResult> successCallback, final ITUNIChannelCallback<ThingPluginResult> failureCallback);
    /**
     * 判断设备是否支持日志上传
     */
    void isDeviceSupportUploadLog(String deviceId, final ITUNIChannelCallback<ThingPluginResult<Boolean>> successCallback, final ITUNIChannelCallback<ThingPluginResult> failureCallback);
    
    /**
     * 设备端日志上传。
     */
    void deliverUploadLogCmd(String deviceId, long logId, CameraUploadLogListener cameraUploadLogListener);
   
    /**
     * 获取是否支持对讲
     */
    void isSupportedTalk(String deviceId, final ITUNIChannelCallback<ThingPluginResult<Boolean>> successCallback, final ITUNIChannelCallback<ThingPluginResult> failureCallback);
    
    /**
     * 唤醒门铃
     */
    void wakeUpDoorBell(String deviceId, final ITUNIChannelCallback<ThingPluginResult> successCallback, final ITUNIChannelCallback<ThingPluginResult> failureCallback);
    
    /**
     * 是否支持全屏
     */
    void isSupportFullScreen(final ITUNIChannelCallback<ThingPluginResult> successCallback, final ITUNIChannelCallback<ThingPluginResult> failureCallback);

    /**
     * 查询当前设备的码率
     */
    void getVideoBitrateKbps(String deviceId, final ITUNIChannelCallback<ThingPluginResult<String>> successCallback, final ITUNIChannelCallback<ThingPluginResult> failureCallback);

    /**
     * 断开连接
     */
    void disconnect(String deviceId, final ITUNIChannelCallback<ThingPluginResult> successCallback, final ITUNIChannelCallback<ThingPluginResult> failureCallback);


    /**
     * 下载加密图片
     */
    void downloadEncryptionImage(String url, String eKey, String keyId, String resultPath, final ITUNIChannelCallback<ThingPluginResult> successCallback, final ITUNIChannelCallback<ThingPluginResult> failureCallback);
    /**
     * 删除图片
     */
    void deleteImages(String deviceId, List<String> imgUrls, final ITUNIChannelCallback<ThingPluginResult> successCallback, final ITUNIChannelCallback<ThingPluginResult> failureCallback);

    /**
     * 是否支持悬浮窗
     */
    void isSupportFloatWindow(final ITUNIChannelCallback<ThingPluginResult<Boolean>> successCallback, final ITUNIChannelCallback<ThingPluginResult> failureCallback);

    /**
     * 打开摄像机悬浮窗
     */
    void openFloatWindow(String deviceId, final ITUNIChannelCallback<ThingPluginResult> successCallback, final ITUNIChannelCallback<ThingPluginResult> failureCallback);

    /**
     * 下载云回放
     */
    void downloadCloudPlayBack(JSONObject jsonObject, final ITUNIChannelCallback<ThingPluginResult<JSONObject>> successCallback, final ITUNIChannelCallback<ThingPluginResult> failureCallback);

    /**
     * 取消下载云回放
     */
    void cancelDownloadCloudPlayBack(String deviceId, final ITUNIChannelCallback<ThingPluginResult> successCallback, final ITUNIChannelCallback<ThingPluginResult> failureCallback);

    /**
     * 下载到媒体库相册文件
     */
    void downloadResourceToPhoneAlbum(String filePath, int type, String dirPath, String fileName, final ITUNIChannelCallback<ThingPluginResult> successCallback, final ITUNIChannelCallback<ThingPluginResult> failureCallback);

    /**
     * 下载消息中的视频
     */
    void startDownloadVideoMessage(JSONObject jsonObject, String deviceId, final ITUNIChannelCallback<ThingPluginResult<JSONObject>> successCallback, final ITUNIChannelCallback<ThingPluginResult> failureCallback);

    /**
     * 取消下载视频消息附件
     */
    void cancelDownloadVideoMessageAttachment(ITUNIChannelCallback<ThingPluginResult> successCallback, final ITUNIChannelCallback<ThingPluginResult> failureCallback);

    /**
     * 截图保存到沙盒
     */
    void snapshotToSandbox(String deviceId, String name, final ITUNIChannelCallback<ThingPluginResult> successCallback, final ITUNIChannelCallback<ThingPluginResult> failureCallback);

    /**
     * 删除沙盒中的截图
     */
    void removeSnapshotFromSandbox(String deviceId, final ITUNIChannelCallback<ThingPluginResult> successCallback, final ITUNIChannelCallback<ThingPluginResult> failureCallback);

    /**
     * 删除路径下的资源
     */
    void removeResourceAtPath(String filePath, final ITUNIChannelCallback<ThingPluginResult> successCallback, final ITUNIChannelCallback<ThingPluginResult> failureCallback);

    /**
     * 通过系统分享资源
     */
    void shareResourceBySystem(String deviceId, int type, String filePath, String dirName, String fileName, final ITUNIChannelCallback<ThingPluginResult> successCallback, final ITUNIChannelCallback<ThingPluginResult> failureCallback);

    /**
     * 获取摄像机封面
     */
    void getCameraCoverByDevId(String devId, final CoverCallback coverCallback);

    /**
     * 是否支持摄像机封面
     */
    void isSupportCameraCover(String devId, final Business.ResultListener<Boolean> listener);

    /**
     * Takes the same request code, result code and Intent that an Android Activity receives in
     * onActivityResult, so a host can forward activity results here. Like the three container
     * lifecycle hooks, it returns nothing and takes no callback.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
