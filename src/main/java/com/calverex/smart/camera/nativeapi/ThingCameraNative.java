package com.calverex.smart.camera.nativeapi;

import com.calverex.smart.camera.api.ThingCameraListener;
import com.calverex.smart.camera.callback.ThingBaseCallback;
import com.calverex.smart.camera.callback.ThingFileDownloadCallback;
import com.calverex.smart.camera.callback.ThingFinishableCallback;
import com.calverex.smart.camera.callback.ThingProgressiveCallback;

/**
 * Static JNI bridge to the camera engine; it holds no Java state. Every method is bound to a
 * native symbol built from package, class, method name and parameter types, so renaming, moving or
 * retyping any declaration breaks that binding and the call throws UnsatisfiedLinkError. The
 * native library has to be loaded before the first call for the same reason. The long cameraId
 * taken by nearly every method is the value returned by createSimpleCamera or createStationCamera.
 * It is only meaningful until destroy is called on it, and it must be passed back unchanged.
 * Timestamps are not typed uniformly: the cloud methods take long start and end times while the
 * SD-card playback and message methods take int ones, so a value moved from one group to the other
 * has to fit in an int.
 */
public class ThingCameraNative {
    /**
     * Create camera instance
     *
     * @param p2pConfig p2p keys
     * @param callback Used to receive camera messages.
     * @return Camera native instance object address
     */
    public static native long createSimpleCamera(String devId, int p2pType, String p2pConfig, ThingCameraListener callback);

    /**
     * Station variant of createSimpleCamera, with the same return value and the same need to call
     * destroy on it. The argument order differs from createSimpleCamera: p2pType comes fourth
     * here, after p2pConfig, and the device is named by parentId and uid instead of devId.
     */
    public static native long createStationCamera(String parentId, String uid, String p2pConfig, int p2pType, String skill, ThingCameraListener callback);

    /**
     * Destroy instance
     *
     * @param cameraId Camera native instance object address
     * @return A non-zero return value means an error occurred while running
     */
    public static native int destroy(long cameraId);

    /**
     * Get connection mode
     *
     * @param cameraId Camera native instance object address
     * @return Connection mode
     */
    public static native int getConnectionMode(long cameraId);

    // region -------------- VideoRender - camera --------------
    /**
     * Start capturing video frames
     *
     * @param cameraId Camera native instance object address
     * @param frameWidth The width of the data captured.
     * @param frameHeight The height of the data captured.
     * @param frameRate Frame rate
     * @return A non-zero return value means an error occurred while running
     */
    public static native int startVideoCapture(long cameraId, int frameWidth, int frameHeight, int frameRate);

    /**
     * Stop capturing video frames
     *
     * @param cameraId Camera native instance object address
     * @return A non-zero return value means an error occurred while running
     */
    public static native int stopVideoCapture(long cameraId);

    /**
     * Start inner preview
     *
     * @param cameraId Camera native instance object address
     * @param quality You can determine the stream type by passing different values.
     * @param callback ThingBaseCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int startPreview(long cameraId, int quality, ThingBaseCallback callback);

    /**
     * Stop inner preview
     *
     * @param cameraId Camera native instance object address
     * @param callback ThingBaseCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int stopPreview(long cameraId, ThingBaseCallback callback);

    /**
     * No callback is passed, so the returned int is the only result the caller gets from this
     * call.
     */
    public static native int switchCamera(long cameraId);

    /**
     * Set ViewParams
     *
     * @param cameraId Camera native instance object address
     * @param videoParams VideoViewParams.toJson()
     * @return A non-zero return value means an error occurred while running
     */
    public static native int setCameraConfig(long cameraId, String videoParams);

    /**
     * Set video split info
     *
     * @param cameraId Camera native instance object address
     * @param videoSplitInfo MultiScreen
     * @return A non-zero return value means an error occurred while running
     */
    public static native int setVideoSplitInfo(long cameraId, String videoSplitInfo);

    /**
     * Set video clarity
     *
     * @param cameraId Camera native instance object address
     * @param clarity Clarity
     * @param callback ThingBaseCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int setVideoClarity(long cameraId, int clarity, ThingBaseCallback callback);

    /**
     * Get video clarity
     *
     * @param cameraId Camera native instance object address
     * @param callback ThingBaseCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int getVideoClarity(long cameraId, ThingBaseCallback callback);

    /**
     * Snapshot
     *
     * @param cameraId Camera native instance object address
     * @param filePath File path
     * @param imageWidth The width of image
     * @param imageHeight The height of image
     * @param qualityScale The quality of image
     * @return A non-zero return value means an error occurred while running
     */
    public static native int snapshot(long cameraId, String filePath, int imageWidth, int imageHeight, int qualityScale);

    /**
     * Start recording mp4
     *
     * @param cameraId Camera native instance object address
     * @param filePath File path[not include filename]
     * @param fileName FileName
     * @param extra Extra:{"duration":10}
     * @param quality Clarity
     * @param width The width of data captured.
     * @param height The height of data captured.
     * @return A non-zero return value means an error occurred while running
     */
    public static native int startRecordLocalMp4(long cameraId, String filePath, String fileName, String extra, int quality, int width, int height);

    /**
     * Stop recording mp4
     *
     * @param cameraId Camera native instance object address
     * @param clarity Clarity
     * @param timestamp Current micro-second timestamp
     * @return A non-zero return value means an error occurred while running
     */
    public static native int stopRecordLocalMp4(long cameraId, int clarity, int timestamp);
    // endregion

    // region -------------- VideoRender - DVR --------------
    /**
     * Get record fragments by day
     *
     * @param cameraId Camera native instance object address
     * @param dayTime Day time with unit seconds
     * @param channelId
     * @param callback ThingBaseCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int getRecordFragmentsByDay(long cameraId, String dayTime, int channelId, ThingBaseCallback callback);

    /**
     * Get record fragments by day with page index
     *
     * @param cameraId Camera native instance object address
     * @param dayTime Day time with unit seconds
     * @param pageId Page index
     * @param callback ThingBaseCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int getRecordFragmentsByDayAndPageId(long cameraId, String dayTime, int pageId, ThingBaseCallback callback);

    /**
     * Get sdcard record event fragments by day with page index
     *
     * @param cameraId Camera native instance object address
     * @param dayTime Day time with unit seconds
     * @param pageId Page index
     * @param callback ThingBaseCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int getRecordEventFragmentsByDayAndPageId(long cameraId, String dayTime, int pageId, ThingBaseCallback callback);

    /**
     * Get record days by month
     *
     * @param cameraId Camera native instance object address
     * @param month Month with unit seconds
     * @param callback ThingBaseCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int getRecordDaysByMonth(long cameraId, String month, ThingBaseCallback callback);

    /**
     * Query dvr file index
     *
     * @param cameraId Camera native instance object address
     * @param date Date with unit seconds
     * @param callback ThingBaseCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int queryAlbumFileIndex(long cameraId, String date, ThingBaseCallback callback);

    /**
     * Start dvr file play
     *
     * @param cameraId Camera native instance object address
     * @param streamType 0 for HD, 1 for SD
     * @param fileName File name
     * @param isCloudFile cloud file or sdcard file
     * @param callback ThingFileDownloadCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int startPlayAlbumFile(long cameraId, int streamType, String fileName, String filePath, boolean isCloudFile, ThingFileDownloadCallback callback);

    /**
     * Pause dvr file play
     *
     * @param cameraId Camera native instance object address
     * @param callback ThingBaseCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int pausePlayAlbumFile(long cameraId, ThingBaseCallback callback);

    /**
     * Resume dvr file play
     *
     * @param cameraId Camera native instance object address
     * @param callback ThingBaseCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int resumePlayAlbumFile(long cameraId, ThingBaseCallback callback);

    /**
     * Stop dvr file play
     *
     * @param cameraId Camera native instance object address
     * @param callback ThingBaseCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int stopPlayAlbumFile(long cameraId, ThingBaseCallback callback);

    /**
     * Cancel dvr file play
     *
     * @param cameraId Camera native instance object address
     * @param callback ThingBaseCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int cancelPlayAlbumFile(long cameraId, ThingBaseCallback callback);

    /**
     * Delete dvr file
     *
     * @param cameraId Camera native instance object address
     * @param fileName File name
     * @param filePath File path
     * @param callback ThingFinishableCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int deleteAlbumFile(long cameraId, String fileName, String filePath, ThingFinishableCallback callback);

    /**
     * Download dvr file
     *
     * @param cameraId Camera native instance object address
     * @param fileName File name
     * @param filePath File path
     * @param downloadPath Download path
     * @param isCloudFile cloud file or sdcard file
     * @param callback ThingFileDownloadCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int startDownloadAlbumFile(long cameraId, String fileName, String filePath, String downloadPath, boolean isCloudFile, ThingFileDownloadCallback callback);

    /**
     * Cancel dvr file download
     *
     * @param cameraId Camera native instance object address
     * @param callback ThingBaseCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int cancelDownloadAlbumFile(long cameraId, ThingBaseCallback callback);
    // endregion

    // region -------------- VideoRender - cloud --------------
    /**
     * Config cloud data tags
     *
     * @param cameraId Camera native instance object address
     * @param tags Cloud data tags
     * @return A non-zero return value means an error occurred while running
     */
    public static native int configCloudDataTags(long cameraId, String tags);

    /**
     * Config cloud data tags
     *
     * @param cameraId Camera native instance object address
     * @param cloudDataConfig Cloud data tags:{"tags":""}
     * @return Cloud data config
     */
    public static native String configCloudDataTagsV2(long cameraId, String cloudDataConfig);

    /**
     * Get cloud data play urls
     *
     * @param cameraId Camera native instance object address
     * @param devId The device id which cloud data belongs to.
     * @param channelId The channel id which cloud data belongs to.
     * @param startTime Start timestamp
     * @param endTime End timestamp
     * @param isEncrypted Encrypted or non-encrypted url
     * @return The urls to play
     */
    public static native String getCloudUrls(long cameraId, long startTime, long endTime, boolean isEncrypted, String devId, String channelId);

    /**
     * Play cloud data
     *
     * @param cameraId Camera native instance object address
     * @param devId The device id which cloud data belongs to.
     * @param channelId The channel id which cloud data belongs to.
     * @param startTime Start timestamp
     * @param endTime End timestamp
     * @param isEncrypted Encrypted or non-encrypted url
     * @param callback ThingFinishableCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int playCloudDataWithStartTime(long cameraId, long startTime, long endTime, boolean isEncrypted, String devId, String channelId, ThingFinishableCallback callback);

    /**
     * Pause cloud data play
     *
     * @param cameraId Camera native instance object address
     * @return A non-zero return value means an error occurred while running
     */
    public static native int pausePlayCloudData(long cameraId);

    /**
     * Resume cloud data play
     *
     * @param cameraId Camera native instance object address
     * @return A non-zero return value means an error occurred while running
     */
    public static native int resumePlayCloudData(long cameraId);

    /**
     * Stop cloud data play
     *
     * @param cameraId Camera native instance object address
     * @return A non-zero return value means an error occurred while running
     */
    public static native int stopPlayCloudData(long cameraId);

    /**
     * Set playback speed
     *
     * @param cameraId Camera native instance object address
     * @param speed Speed
     * @return A non-zero return value means an error occurred while running
     */
    public static native int setPlayCloudDataSpeed(long cameraId, int speed);

    /**
     * Download cloud data
     *
     * @param cameraId Camera native instance object address
     * @param devId The device id which cloud data belongs to.
     * @param channelId The channel id which cloud data belongs to.
     * @param startTime Start timestamp
     * @param endTime End timestamp
     * @param filePath File path
     * @param fileName File name
     * @param cloudUrls tag<><>url<>type
     * @param url_data_type Url data type
     * @param callback ThingProgressiveCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int startCloudDataDownload(long cameraId, long startTime, long endTime, String devId, String channelId, String filePath, String fileName, String cloudUrls, int url_data_type, ThingProgressiveCallback callback);

    /**
     * Pause cloud data download
     *
     * @param cameraId Camera native instance object address
     * @return A non-zero return value means an error occurred while running
     */
    public static native int pauseCloudDataDownload(long cameraId);

    /**
     * Resume cloud data download
     *
     * @param cameraId Camera native instance object address
     * @return A non-zero return value means an error occurred while running
     */
    public static native int resumeCloudDataDownload(long cameraId);

    /**
     * Cancel cloud data download
     *
     * @param cameraId Camera native instance object address
     * @return A non-zero return value means an error occurred while running
     */
    public static native int cancelCloudDataDownload(long cameraId);

    /**
     * Get instantaneous download bitrate
     *
     * @param cameraId Camera native instance object address
     * @return Return the download bitrate
     */
    public static native double getInstantaneousBitRateKBps(long cameraId);

    /**
     * Delete playback data by fragments
     *
     * @param cameraId Camera native instance object address
     * @param fragments fragments data which need to be deleted
     * @param callback ThingFinishableCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int deletePlaybackDataByFragments(long cameraId, String fragments, ThingFinishableCallback callback);

    /**
     * Delete playback data by day
     *
     * @param cameraId Camera native instance object address
     * @param dayTime Day time with unit seconds
     * @param callback ThingFinishableCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int deletePlaybackDataByDay(long cameraId, String dayTime, ThingFinishableCallback callback);

    /**
     * Start playback data
     *
     * @param cameraId Camera native instance object address
     * @param startTime Start timestamp
     * @param endTime End timestamp
     * @param quality Quality
     * @param playMode playMode
     * @param callback ThingFinishableCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int startPlayBack(long cameraId, int startTime, int endTime, int quality, int playMode, ThingFinishableCallback callback);

    /**
     * Start playback data with playTime
     *
     * @param cameraId Camera native instance object address
     * @param startTime Start timestamp
     * @param quality quality
     * @param playMode Play mode
     * @param callback ThingFinishableCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int startPlayBackWithPlayTime(long cameraId, int startTime, int quality, String playMode, ThingFinishableCallback callback);

    /**
     * Pause playback data
     *
     * @param cameraId Camera native instance object address
     * @return A non-zero return value means an error occurred while running
     */
    public static native int pausePlayBack(long cameraId);

    /**
     * Resume playback data
     *
     * @param cameraId Camera native instance object address
     * @return A non-zero return value means an error occurred while running
     */
    public static native int resumePlayBack(long cameraId);

    /**
     * Stop playback data
     *
     * @param cameraId Camera native instance object address
     * @param callback ThingBaseCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int stopPlayBack(long cameraId, ThingBaseCallback callback);

    /**
     * Set playback speed
     *
     * @param cameraId Camera native instance object address
     * @param speed Speed value
     * @param callback ThingBaseCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int setPlayBackSpeed(long cameraId, int speed, ThingBaseCallback callback);

    /**
     * Download playback data
     * @param cameraId Camera native instance object address
     * @param startTime Start timestamp
     * @param endTime End timestamp
     * @param fileName File name
     * @param filePath File path
     * @param cloudUrls tag<><>url<>type
     * @param quality Stream type
     * @param playMode Play mode
     * @param callback ThingProgressiveCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int startPlayBackDownload(long cameraId, int startTime, int endTime, String fileName, String filePath, String cloudUrls, int quality, int playMode, ThingProgressiveCallback callback);

    /**
     * Pause playback download
     *
     * @param cameraId Camera native instance object address
     * @param callback ThingBaseCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int pausePlayBackDownload(long cameraId, ThingBaseCallback callback);

    /**
     * Resume playback download
     *
     * @param cameraId Camera native instance object address
     * @param callback ThingBaseCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int resumePlayBackDownload(long cameraId, ThingBaseCallback callback);

    /**
     * Stop playback download
     *
     * @param cameraId Camera native instance object address
     * @param callback ThingBaseCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int stopPlayBackDownload(long cameraId, ThingBaseCallback callback);

    /**
     * Download playback pic
     *
     * @param cameraId Camera native instance object address
     * @param startTime Start timestamp
     * @param endTime End timestamp
     * @param filepath File path
     * @param filename File name
     * @param callback ThingBaseCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int downloadPlaybackImage(long cameraId, int startTime, int endTime, String filepath, String filename, ThingBaseCallback callback);
    // endregion

    // region -------------- VideoRender - VideoMessage --------------
    /**
     * Start download video message
     *
     * @param cameraId Camera native instance object address
     * @param fileName File name
     * @param filePath File path
     * @param downloadPath Download path
     * @param vmChannel vmChannel
     * @param vvChannel vvChannel
     * @param index index
     * @param audioChannel audio channel
     * @param isAvEncrypt isAvEncrypt
     * @param callback ThingProgressiveCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int startVideoMessageDownload(long cameraId, String fileName, String filePath, String downloadPath, String vmChannel, int vvChannel, int index , int audioChannel, boolean isAvEncrypt,  ThingProgressiveCallback callback);

    /**
     * Pause video message download
     *
     * @param cameraId Camera native instance object address
     * @param callback ThingBaseCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int pauseVideoMessageDownload(long cameraId, ThingBaseCallback callback);

    /**
     * Resume video message download
     *
     * @param cameraId Camera native instance object address
     * @param callback ThingBaseCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int resumeVideoMessageDownload(long cameraId, ThingBaseCallback callback);

    /**
     * Cancel video message download
     *
     * @param cameraId Camera native instance object address
     * @param callback ThingBaseCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int cancelVideoMessageDownload(long cameraId, ThingBaseCallback callback);

    /**
     * Play video message
     *
     * @param cameraId Camera native instance object address
     * @param filePath File path
     * @param startTime Start time
     * @param encryptKey Encrypt key
     * @param callback ThingFinishableCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int playVideoMessage(long cameraId, String filePath, int startTime, String encryptKey, ThingFinishableCallback callback);

    /**
     * Start convert iframe to image for video message
     *
     * @param cameraId Camera native instance object address
     * @param imageId ImageId
     * @param filePath File path
     * @param downloadPath Download path
     * @param callback ThingProgressiveCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int startConvertIFrameToImageForVideoMessage(long cameraId, String imageId, String filePath, String downloadPath, ThingProgressiveCallback callback);

    /**
     * Cancel convert iframe to image for video message
     *
     * @param cameraId Camera native instance object address
     * @return A non-zero return value means an error occurred while running
     */
    public static native int cancelConvertIFrameToImageForVideoMessage(long cameraId);

    /**
     * Pause video message
     *
     * @param cameraId Camera native instance object address
     * @return A non-zero return value means an error occurred while running
     */
    public static native int pauseVideoMessage(long cameraId);

    /**
     * Resume video message
     *
     * @param cameraId Camera native instance object address
     * @return A non-zero return value means an error occurred while running
     */
    public static native int resumeVideoMessage(long cameraId);

    /**
     * Stop video message
     *
     * @param cameraId Camera native instance object address
     * @return A non-zero return value means an error occurred while running
     */
    public static native int stopVideoMessage(long cameraId);

    /**
     * Play audio message
     *
     * @param cameraId Camera native instance object address
     * @param filePath File path
     * @param startTime Start time
     * @param encryptKey Encrypt key
     * @param callback ThingFinishableCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int playAudioMessage(long cameraId, String filePath, int startTime, String encryptKey, ThingFinishableCallback callback);

    /**
     * Pause audio message
     *
     * @param cameraId Camera native instance object address
     * @return A non-zero return value means an error occurred while running
     */
    public static native int pauseAudioMessage(long cameraId);

    /**
     * Resume audio message
     *
     * @param cameraId Camera native instance object address
     * @return A non-zero return value means an error occurred while running
     */
    public static native int resumeAudioMessage(long cameraId);

    /**
     * Stop audio message
     *
     * @param cameraId Camera native instance object address
     * @return A non-zero return value means an error occurred while running
     */
    public static native int stopAudioMessage(long cameraId);
    // endregion

    /**
     * Start audio talk
     *
     * @param cameraId Camera native instance object address
     * @param callback ThingBaseCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int startAudioTalk(long cameraId, ThingBaseCallback callback);

    /**
     * Send audio talk data
     *
     * @param cameraId Camera native instance object address
     * @param data Audio data
     * @param size The size of data
     * @return A non-zero return value means an error occurred while running
     */
    public static native int sendAudioTalkData(long cameraId, byte[] data, int size);

    /**
     * Stop audio talk
     *
     * @param cameraId Camera native instance object address
     * @return A non-zero return value means an error occurred while running
     */
    public static native int stopAudioTalk(long cameraId);

    /**
     * Start video talk
     *
     * @param cameraId Camera native instance object address
     * @param callback ThingBaseCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int startVideoTalk(long cameraId, ThingBaseCallback callback);

    /**
     * Start send video talk data
     *
     * @param cameraId Camera native instance object address
     * @param source Video talk source
     * @return A non-zero return value means an error occurred while running
     */
    public static native int startSendVideoTalkData(long cameraId, int source);

    /**
     * Stop send video talk data
     *
     * @param cameraId Camera native instance object address
     * @return A non-zero return value means an error occurred while running
     */
    public static native int stopSendVideoTalkData(long cameraId);

    /**
     * Stop video talk
     *
     * @param cameraId Camera native instance object address
     * @return A non-zero return value means an error occurred while running
     */
    public static native int stopVideoTalk(long cameraId);

    /**
     * Pause video talk
     *
     * @param cameraId Camera native instance object address
     * @param callback ThingBaseCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int pauseVideoTalk(long cameraId, ThingBaseCallback callback);

    /**
     * Resume video talk
     *
     * @param cameraId Camera native instance object address
     * @param callback ThingBaseCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int resumeVideoTalk(long cameraId, ThingBaseCallback callback);

    /**
     * Link to NVR
     *
     * @param cameraId Camera native instance object address
     * @param linkType Link type
     * @param channel The channel index
     * @param sessionId SessionId
     * @param ipAddress IP address
     * @param callback ThingBaseCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int linkToNvr(long cameraId, int linkType, int channel, String sessionId, String ipAddress, ThingBaseCallback callback);

    /**
     * Connect for P2P
     *
     * @param cameraId Camera native instance object address
     * @param p2pId ID
     * @param authKey Authentication key
     * @param p2pSpecial p2p special
     * @param timeout Timeout value
     * @return A non-zero return value means an error occurred while running
     */
    public static native int connect4ppcs(long cameraId, String p2pId, String authKey, String p2pSpecial, String timeout);

    /**
     * p2p connect
     *
     * @param cameraId Camera native instance object address
     * @param ip Device ip
     * @param port Port
     * @param p2pId ID
     * @param authKey Authentication key
     * @param p2pSpecial p2p special
     * @param secAuthKey sec Authentication key
     * @param timeout Timeout value
     * @return A non-zero return value means an error occurred while running
     */
    public static native int connect(long cameraId, String ip, String port, String p2pId, String authKey, String p2pSpecial, boolean secAuthKey, int timeout);

    /**
     * disconnect
     *
     * @param cameraId Camera native instance object address
     * @param unRegisterFlag unRegisterFlag
     * @return A non-zero return value means an error occurred while running
     */
    public static native int disconnect(long cameraId, boolean unRegisterFlag);

    /**
     * Set audio capability
     *
     * @param cameraId Camera native instance object address
     * @param audioCapability
     * @return A non-zero return value means an error occurred while running
     */
    public static native int setAudioCapability(long cameraId, int audioCapability);

    /**
     * Enable audio AGC
     *
     * @param cameraId Camera native instance object address
     * @param config audio config
     * @return A non-zero return value means an error occurred while running
     */
    public static native int enableAudioAGC(long cameraId, boolean config);

    /**
     * Enable audio NS
     *
     * @param cameraId Camera native instance object address
     * @param config audio config
     * @return A non-zero return value means an error occurred while running
     */
    public static native int enableAudioNS(long cameraId, boolean config);

    /**
     * Enable audio AEC
     *
     * @param cameraId Camera native instance object address
     * @param config audio config
     * @return A non-zero return value means an error occurred while running
     */
    public static native int enableAudioAEC(long cameraId, boolean config);

    /**
     * Enable audio effect
     *
     * @param cameraId Camera native instance object address
     * @param config audio config
     * @return A non-zero return value means an error occurred while running
     */
    public static native int enableAudioEffect(long cameraId, boolean config);

    /**
     * Set audio effect parameters
     *
     * @param cameraId Camera native instance object address
     * @param config audio config
     * @return A non-zero return value means an error occurred while running
     */
    public static native int setAudioEffectParameters(long cameraId, boolean config, float param1, float param2, float param3, float param4);

    /**
     * Start audio record
     *
     * @param cameraId Camera native instance object address
     * @param packetSize packetSize
     * @param timeout Timeout value
     * @return A non-zero return value means an error occurred while running
     */
    public static native int startAudioRecord(long cameraId, int packetSize, int timeout);

    /**
     * Stop audio record
     *
     * @param cameraId Camera native instance object address
     * @return A non-zero return value means an error occurred while running
     */
    public static native int stopAudioRecord(long cameraId);

    /**
     * Enable iva
     *
     * @param cameraId Camera native instance object address
     * @param config iva config
     * @return A non-zero return value means an error occurred while running
     */
    public static native int enableIVA(long cameraId, boolean config);

    /**
     * Set smart rect features
     *
     * @param cameraId Camera native instance object address
     * @param features features config
     * @return A non-zero return value means an error occurred while running
     */
    public static native int setSmartRectFeatures(long cameraId, String features);

    /**
     * Set device features
     *
     * @param cameraId Camera native instance object address
     * @param features features config
     * @return A non-zero return value means an error occurred while running
     */
    public static native int setDeviceFeatures(long cameraId, String features);

    /**
     * Set encryption info
     *
     * @param cameraId Camera native instance object address
     * @param info encryption info
     * @return A non-zero return value means an error occurred while running
     */
    public static native int setEncryptionInfo(long cameraId, String info);

    /**
     * Set mute state
     *
     * @param cameraId Camera native instance object address
     * @param config mute state
     * @return A non-zero return value means an error occurred while running
     */
    public static native int setMute(long cameraId, int config);

    /**
     * Get mute state
     *
     * @param cameraId Camera native instance object address
     * @return Mute state
     */
    public static native int getMute(long cameraId);

    /**
     * Get audio talk params
     *
     * @param cameraId Camera native instance object address
     * @param callback ThingBaseCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int getAudioTalkParams(long cameraId, ThingBaseCallback callback);

    /**
     * Set remote device is online
     *
     * @param p2pId ID
     * @return A non-zero return value means an error occurred while running
     */
    public static native int setRemoteOnline(String p2pId);

    /**
     * Is aov device
     *
     * @param cameraId Camera native instance object address
     * @param isAOVDevice Device is aov or not
     * @return A non-zero return value means an error occurred while running
     */
    public static native int isAOVDevice(long cameraId, boolean isAOVDevice);

    /**
     * Get camera abilitys
     *
     * @param cameraId Camera native instance object address
     * @param callback ThingBaseCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int getCameraAbilitys(long cameraId, ThingBaseCallback callback);

    /**
     * switch channel
     *
     * @param cameraId Camera native instance object address
     * @param channelId
     * @param callback ThingBaseCallback
     * @return A non-zero return value means an error occurred while running
     */
    public static native int switchChannel(long cameraId, int channelId, ThingBaseCallback callback);
}
