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

    void stopPlayBack(OperationDelegateCallBack callBack);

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
}
