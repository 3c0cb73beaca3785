package com.calverex.smart.camera.ipccamerasdk.p2p;

import android.content.Context;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.FileDownLoadProgressCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.FileDownloadFinishCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.ISpeakerEchoProcessor;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnP2PCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.ProgressCallBack;
import com.calverex.smart.camera.ipccamerasdk.http.IHttpProxy;

import java.util.concurrent.Executor;

/**
 * Supplies do-nothing defaults for part of ICameraP2P, so a subclass only has to write the
 * connection, preview, playback, recording and other members left abstract here. The void methods
 * return at once without storing their arguments or invoking any callback passed in, so a caller
 * waiting on a callback from one of these defaults never hears back. The methods with results
 * return fixed values: -1 for every int method, 0 kbps for bit rate, false for the NVR link state
 * and null for the executor. The interface is implemented as a raw type, so generateCameraView,
 * which a subclass must still write, takes a plain Object.
 */
public abstract class AbsTutkCameraP2P implements ICameraP2P {
    /**
     * The listener is dropped, not stored, so no connection events reach it unless a subclass
     * overrides this.
     */
    @Override
    public void registorOnP2PCameraListener(OnP2PCameraListener listener) {

    }

    @Override
    public void registerP2PCameraListener(AbsP2pCameraListener p2PCameraListener) {

    }

    @Override
    public void removeOnP2PCameraListener() {

    }

    /**
     * Delegates to the no-argument overload and ignores the listener argument, so a subclass that
     * overrides only that overload handles both forms.
     */
    @Override
    public void removeOnP2PCameraListener(AbsP2pCameraListener listener) {
        removeOnP2PCameraListener();
    }

    @Override
    public void isEchoData(boolean isEchoData) {

    }

    @Override
    public void setEchoData(boolean isEchoData) {

    }

    /**
     * The PCM buffer is discarded and nothing is sent to the device, whatever the length.
     */
    @Override
    public void sendAudioTalkData(byte[] pcmData, int length) {

    }

    @Override
    public void destroyCameraView() {

    }

    @Override
    public void deAllModules() {

    }

    /**
     * Returning 0 means callers see no bit rate rather than an error.
     */
    @Override
    public double getVideoBitRateKbps() {
        return 0;
    }

    @Override
    public void setEnableIVA(boolean enable) {

    }

    @Override
    public void registerSpeakerEchoProcessor(ISpeakerEchoProcessor processor) {

    }

    @Override
    public void unregisterSpeakerEchoProcessor() {

    }

    @Override
    public void setPlayBackSpeed(int nPlayBackSpeed, OperationDelegateCallBack operationDelegateCallBack) {

    }

    /**
     * Neither the progress callback nor the finish callback is called, so a download started
     * through this default never reports progress or completion.
     */
    @Override
    public void startPlayBackDownload(int startTime, int stopTime, String Folder, String FileName,OperationDelegateCallBack operationDelegateCallBack,
                                      ProgressCallBack progressCallBack, OperationDelegateCallBack finishCallBack) {

    }

    @Override
    public void pausePlayBackDownload(OperationDelegateCallBack operationDelegateCallBack) {

    }

    @Override
    public void resumePlayBackDownload(OperationDelegateCallBack operationDelegateCallBack) {

    }

    @Override
    public void stopPlayBackDownload(OperationDelegateCallBack operationDelegateCallBack) {

    }

    @Override
    public void deletePlaybackDataByDay(String monthDay, OperationDelegateCallBack operationDelegateCallBack, OperationDelegateCallBack finishCallBack) {

    }

    @Override
    public void downloadPlaybackEventImage(int nStartTime, int nStopTime, String folder, String savaFilename, OperationDelegateCallBack ipcCallBack) {

    }

    @Override
    public void deletePlaybackDataByFragments(String fragments, OperationDelegateCallBack operationDelegateCallBack, OperationDelegateCallBack finishCallBack) {

    }

    @Override
    public void setLoudSpeakerStatus(boolean setLoudSpeakerStatus) {

    }

    /**
     * -1 is the failure result here and no image file is written; the operation callback is never
     * called.
     */
    @Override
    public int snapshot(String dpId, String fileName, Context context, OperationDelegateCallBack operationCallBack) {
        return -1;
    }

    /**
     * Returns -1 without starting a recording or calling the callback, matching the other int
     * defaults.
     */
    @Override
    public int startRecordWithFilePath(String dpId, String filePath, OperationDelegateCallBack operationDelegateCallBack) {
        return -1;
    }

    @Override
    public void queryAlbumFileIndex(String fileIndex, OperationDelegateCallBack operationCallBack) {

    }

    @Override
    public void startPlayAlbumFile(int sessionId, String eventId, String dateDay, boolean backupDevice, OperationDelegateCallBack preCallBack, OperationDelegateCallBack finishCallBack) {

    }

    @Override
    public void stopPlayAlbumFile(OperationDelegateCallBack operationDelegateCallBack) {

    }

    @Override
    public void resumePlayAlbumFile(OperationDelegateCallBack operationDelegateCallBack) {

    }

    @Override
    public void pausePlayAlbumFile(OperationDelegateCallBack operationDelegateCallBack) {

    }

    @Override
    public void startDownloadAlbumFile(String folder, String fileDatas, String dpId, boolean isThumbnail, OperationDelegateCallBack operationDelegateCallBack, ProgressCallBack progressCallBack, FileDownLoadProgressCallBack fileDownLoadProgressCallBack, FileDownloadFinishCallBack fileDownloadFinishCallBack) {

    }

    @Override
    public void cancelDownloadAlbumFile(OperationDelegateCallBack operationDelegateCallBack) {

    }

    @Override
    public void deleteAlbumFile(String dpId, String params, OperationDelegateCallBack operationDelegateCallBack, OperationDelegateCallBack operationDelegateCallBack2) {

    }

    @Override
    public void switchChannel(int channel, OperationDelegateCallBack operationCallBack) {

    }

    @Override
    public void setHttpProxy(IHttpProxy httpProxy) {

    }

    @Override
    public void setDeviceFeatures(String json) {

    }

    @Override
    public void setSmartRectFeatures(String json) {

    }

    /**
     * Returns null, so a caller that submits tasks to this executor must check for null or rely on
     * a subclass that supplies one.
     */
    @Override
    public Executor getExecutor() {
        return null;
    }

    @Override
    public void enableAudioNS(boolean enable, OperationDelegateCallBack callBack) {

    }

    @Override
    public void enableAudioAEC(boolean enable, OperationDelegateCallBack callBack) {

    }

    @Override
    public void enableAudioAGC(boolean enable, OperationDelegateCallBack callBack) {

    }

    /**
     * No link is made and the callback is never called; getLinkedToNvr keeps returning false.
     */
    @Override
    public void linkToNvr(String uuid, String initstr, int camera_connect_type, int session_id, String password, String localkey, OperationDelegateCallBack result) {

    }

    @Override
    public boolean getLinkedToNvr() {
        return false;
    }

    @Override
    public void unLinkToNvr() {

    }

    @Override
    public void connect2(OperationDelegateCallBack operationCallBack) {

    }

    @Override
    public void startVideoTalk(OperationDelegateCallBack operationDelegateCallBack) {

    }

    @Override
    public void stopVideoTalk(OperationDelegateCallBack operationDelegateCallBack) {

    }

    /**
     * Capture is not started and -1 reports failure; switchCamera and stopVideoCapture below
     * return the same value.
     */
    @Override
    public int startVideoCapture(int width, int height, int fps) {
        return -1;
    }

    @Override
    public int switchCamera() {
        return -1;
    }

    @Override
    public int stopVideoCapture() {
        return -1;
    }

    @Override
    public void resumeVideoTalk(OperationDelegateCallBack operationDelegateCallBack) {

    }

    @Override
    public void pauseVideoTalk(OperationDelegateCallBack operationDelegateCallBack) {

    }


    /**
     * The boolean is ignored and the work passes to the one-argument disconnect, which this class
     * leaves to subclasses.
     */
    @Override
    public void disconnect(boolean b, OperationDelegateCallBack operationDelegateCallBack) {
        disconnect(operationDelegateCallBack);
    }
}
