// Stand-in for the camera SDK's P2P camera (the live stream over native P2P; no camera transport
// here): see ThingSmartCameraP2P. T is the view the stream renders into. Listeners are the app's
// P2P camera listeners (told onSessionStatusChanged(camera, sessionId, status)).
package com.calverex.smart.camera.middleware.p2p;

import android.content.Context;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;

public interface IThingSmartCameraP2P<T> {
    void connect(String devId, OperationDelegateCallBack callBack);

    void connectWithDevId(String devId, OperationDelegateCallBack callBack);

    boolean isConnecting();

    void disconnect(OperationDelegateCallBack callBack);

    void disconnect(boolean force, OperationDelegateCallBack callBack);

    void disconnect(boolean force, boolean closePreConnect, OperationDelegateCallBack callBack);

    /** Closes the session at once (no keep-alive check). */
    void disconnectDirect(OperationDelegateCallBack callBack);

    void registerP2PCameraListener(Object listener);

    void removeOnP2PCameraListener(Object listener);

    void generateCameraView(T render);

    void startPreview(int clarity, OperationDelegateCallBack callBack);

    int stopPreview(OperationDelegateCallBack callBack);

    boolean isPreviewing();

    void setMute(int mute, OperationDelegateCallBack callBack);

    int getMute();

    void startAudioTalk(OperationDelegateCallBack callBack);

    int stopAudioTalk(OperationDelegateCallBack callBack);

    boolean isTalking();

    /** Two-way video (screen cameras): the phone's camera video goes to the device. */
    void startVideoTalk(OperationDelegateCallBack callBack);

    void stopVideoTalk(OperationDelegateCallBack callBack);

    void pauseVideoTalk(OperationDelegateCallBack callBack);

    void resumeVideoTalk(OperationDelegateCallBack callBack);

    /** The phone's own camera for the video talk; false when it cannot be opened. */
    boolean startVideoCapture();

    void stopVideoCapture();

    /** Front to back camera and back; false when no capture runs. */
    boolean switchCamera();

    void getVideoClarity(OperationDelegateCallBack callBack);

    void setVideoClarity(int clarity, OperationDelegateCallBack callBack);

    /** A tag the caller gives the camera object (its owner's; null for none). */
    void setCameraTag(Object tag);

    Object getCameraTag();

    /** Ends the streams (preview, talk, video talk, playback) but keeps the session. */
    void destroyCameraBusiness();

    int startRecordLocalMp4(String folderPath, String fileName, Context context, OperationDelegateCallBack callBack);

    void stopRecordLocalMp4(OperationDelegateCallBack callBack);

    boolean isRecording();

    int snapshot(String folderPath, String fileName, OperationDelegateCallBack callBack);

    /** A snapshot into the config's folder (named by the time); the callback gets the file's path. */
    default void snapshotWithConfig(android.content.Context context, com.calverex.smart.android.camera.sdk.bean.IPCSnapshotConfig config,
                                    OperationDelegateCallBack callBack) {
        snapshot(config.getDictionary(), System.currentTimeMillis() + ".jpg", callBack);
    }

    void snapshotSilence(String folderPath, String fileName);

    int snapshotSilenceV2(String folderPath, String fileName);

    void queryRecordDaysByMonth(int year, int month, OperationDelegateCallBack callBack);

    void queryRecordTimeSliceByDay(int year, int month, int day, OperationDelegateCallBack callBack);

    /** One page (of {@code PAGE_SIZE}) of the day's recorded pieces: {count, totalCnt, items}. */
    void queryRecordTimeSliceByDay(int year, int month, int day, int page, OperationDelegateCallBack callBack);

    /** One page of the day's event pieces (motion and the like): {count, totalCnt, items}. */
    void queryEventRecordTimeSliceByDay(int year, int month, int day, int page, OperationDelegateCallBack callBack);

    void startPlayBack(int startTime, int stopTime, int playTime, OperationDelegateCallBack callBack, OperationDelegateCallBack finishCallBack);

    /** Plays the pieces of {"fragments":[{"start","end"}]} from playTime (seconds); direction 0 plays forwards. */
    void startPlayBack(int playTime, int direction, String fragments, OperationDelegateCallBack callBack, OperationDelegateCallBack finishCallBack);

    /** The playback speed by the device's speed code (1 normal). */
    void setPlayBackSpeed(int speed, OperationDelegateCallBack callBack);

    /** Hears each piece that starts playing: {"videoType": 1 for an always-on low-frame piece, else 0}. */
    void registerSlicePlayStartListener(OperationDelegateCallBack callBack);

    void unRegisterSlicePlayStartListener();

    /** Whether the camera records always-on low-frame pieces. */
    void setSupportAov(boolean supportAov);

    /** The voice changer effect of what is said to the camera (0 plain). */
    void setAudioEffect(int effect);

    /** The talk's noise suppression, automatic gain and echo cancellation on the phone's microphone. */
    void enableAudioNS(Boolean enable, OperationDelegateCallBack callBack);

    void enableAudioAGC(Boolean enable, OperationDelegateCallBack callBack);

    void enableAudioAEC(Boolean enable, OperationDelegateCallBack callBack);

    void stopPlayBack(OperationDelegateCallBack callBack);

    void pausePlayBack(OperationDelegateCallBack callBack);

    void resumePlayBack(OperationDelegateCallBack callBack);

    /** Deletes the SD card's recordings of the day ("yyyyMMdd"): callBack when asked, finishCallBack when done. */
    void deletePlaybackDataByDay(String day, OperationDelegateCallBack callBack, OperationDelegateCallBack finishCallBack);

    /** Downloads the recordings between the two times (seconds) into folder/fileName: started, progress, finished (the file's path). */
    void startPlayBackDownload(int startTime, int stopTime, String folderPath, String fileName, OperationDelegateCallBack callBack,
                               com.calverex.smart.camera.camerasdk.thingplayer.callback.ProgressCallBack progressCallBack,
                               OperationDelegateCallBack finishCallBack);

    void stopPlayBackDownload(OperationDelegateCallBack callBack);

    /** The index of the camera's album (a folder of its own storage): {count, items: [{idx, filename, createTime (s), duration (s), type}]}. */
    void queryAlbumFileIndex(String albumName, OperationDelegateCallBack callBack);

    /** Plays a recording of the album from startTime (s): callBack when it starts, finishCallBack when it ends. */
    void startPlayAlbumFile(int startTime, String albumName, String fileName, boolean isThumbnail,
                            OperationDelegateCallBack callBack, OperationDelegateCallBack finishCallBack);

    void stopPlayAlbumFile(OperationDelegateCallBack callBack);

    void resumePlayAlbumFile(OperationDelegateCallBack callBack);

    void pausePlayAlbumFile(OperationDelegateCallBack callBack);

    /** Downloads the files {"files": [names]} of the album (or their thumbnails) into localPath: each file's progress and end, then an end with index -1. */
    void startDownloadAlbumFile(String albumName, String localPath, String fileJson, boolean isThumbnail,
                                OperationDelegateCallBack callBack,
                                com.calverex.smart.camera.camerasdk.thingplayer.callback.ProgressCallBack progressCallBack,
                                com.calverex.smart.camera.camerasdk.thingplayer.callback.FileDownLoadProgressCallBack fileProgressCallBack,
                                com.calverex.smart.camera.camerasdk.thingplayer.callback.FileDownloadFinishCallBack fileFinishCallBack);

    void cancelDownloadAlbumFile(OperationDelegateCallBack callBack);

    /** Deletes the files {"files": [names]} from the album: callBack when asked, finishCallBack when done. */
    void deleteAlbumFile(String albumName, String fileJson, OperationDelegateCallBack callBack, OperationDelegateCallBack finishCallBack);

    /** A local recording into the folder (named by the time); the picture's rotation is not applied here. */
    default int startRecordLocalMp4(String folderPath, Context context, int rotateMode, OperationDelegateCallBack callBack) {
        return startRecordLocalMp4(folderPath, System.currentTimeMillis() + ".mp4", context, callBack);
    }

    /** A snapshot into the folder (named by the time); the callback gets the file's path. */
    default int snapshot(String folderPath, Context context, com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P.PLAYMODE mode,
                         int rotateMode, OperationDelegateCallBack callBack) {
        return snapshot(folderPath, System.currentTimeMillis() + ".jpg", callBack);
    }

    /** "yyyyMMdd" of the day last asked for by queryRecordTimeSliceByDay. */
    String getDayKey();

    /** "yyyyMM" of the month last asked for by queryRecordDaysByMonth. */
    String getMonthKey();

    void clearReferenceCount();

    void setIgnoreAwaking(boolean ignoreAwaking);

    void destroyP2P();

    /** The executor the caller runs its P2P steps on; here the answers come on the main thread anyway. */
    default void setSync(java.util.concurrent.Executor executor) {
    }

    default int getMute(com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P.PLAYMODE mode) {
        return getMute();
    }

    default void setMute(com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P.PLAYMODE mode, int mute, OperationDelegateCallBack callBack) {
        setMute(mute, callBack);
    }

    /** A snapshot into the folder (named by the time); the callback gets the file's path. */
    default int snapshot(String folderPath, Context context, com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P.PLAYMODE mode, OperationDelegateCallBack callBack) {
        return snapshot(folderPath, System.currentTimeMillis() + ".jpg", callBack);
    }

    /** A local recording into the folder (named by the time). */
    default int startRecordLocalMp4(String folderPath, Context context, OperationDelegateCallBack callBack) {
        return startRecordLocalMp4(folderPath, System.currentTimeMillis() + ".mp4", context, callBack);
    }

    /** Listens for the session's states (the React Native panels' spelling of registerP2PCameraListener). */
    default void registorOnP2PCameraListener(Object listener) {
        registerP2PCameraListener(listener);
    }

    /** Opens the session's playback channel; here playback goes over the live session, already open. */
    default void connectPlayback() {
    }

    /** Records the stream of the mode without its sound; here recordings carry no sound anyway. */
    default void setRecordMute(com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P.PLAYMODE mode) {
    }

    /** The stream's bit rate in kbps: 0, no frames come over the session here. */
    default double getVideoBitRateKbps() {
        return 0;
    }

    /** Ends a recording as the options say. */
    default void stopRecordLocalMp4(com.calverex.smart.android.camera.sdk.bean.IPCRecordConfig config, OperationDelegateCallBack callBack) {
        stopRecordLocalMp4(callBack);
    }

    /** Switches an NVR camera's picture to the channel; the callback gets the channel. */
    void switchChannel(int channel, OperationDelegateCallBack callBack);

    /** Whether the session is open: the callback gets "true" or "false". */
    default void isConnecting(OperationDelegateCallBack callBack) {
        if (callBack != null) {
            callBack.onSuccess(0, 0, String.valueOf(isConnecting()));
        }
    }

    /** The camera object's state: previewing; the stand-in connects at once, never under way. */
    default com.calverex.smart.android.camera.sdk.bean.CameraStatus getCameraStatus() {
        return new com.calverex.smart.android.camera.sdk.bean.CameraStatus(isPreviewing(), false);
    }

    /** A snapshot into folder/fileName; the callback gets the file's path. */
    default int snapshot(String folderPath, String fileName, Context context, OperationDelegateCallBack callBack) {
        return snapshot(folderPath, fileName, callBack);
    }
}
