// Stand-in for the camera SDK's player of a camera message's cloud media (video, audio, MJPEG
// clip); ThingIPCSdk.getMessage().createVideoMessagePlayer() hands one out (ThingCloudVideo).
// Listeners and video views are the app's types (OnP2PCameraListener, IRegistorIOTCListener),
// taken as objects: stubs can't name first-commit types.
package com.calverex.smart.camera.ipccamerasdk.msgvideo;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.ProgressCallBack;

public interface IThingCloudVideo {
    void createCloudDevice(String cachePath, String devId, OperationDelegateCallBack callBack);

    void generateCloudCameraView(Object view);

    void registorOnP2PCameraListener(Object listener);

    void removeOnDelegateP2PCameraListener();

    void playVideo(String url, int startTime, String encryptKey, OperationCallBack callBack, OperationCallBack finishCallBack);

    void pauseVideo(OperationCallBack callBack);

    void resumeVideo(OperationCallBack callBack);

    void stopVideo(OperationCallBack callBack);

    void playAudio(String url, int startTime, String encryptKey, OperationCallBack callBack, OperationCallBack finishCallBack);

    void pauseAudio(OperationCallBack callBack);

    void resumeAudio(OperationCallBack callBack);

    void stopAudio(OperationCallBack callBack);

    /** Closes the audio output of the media that played. */
    void audioClose();

    /** mute 1 mutes the media, 0 plays its sound. */
    void setCloudVideoMute(int mute, OperationDelegateCallBack callBack);

    void startVideoMessageDownload(String url, String encryptKey, String folderPath, String fileName, String thumbName,
                                   OperationCallBack callBack, ProgressCallBack progressCallBack, OperationCallBack finishCallBack);

    void startVideoMessageDownload(String url, String encryptKey, String folderPath, String fileName, String thumbName, int rotateMode,
                                   OperationCallBack callBack, ProgressCallBack progressCallBack, OperationCallBack finishCallBack);

    void cancelCloudDataDownload(OperationCallBack callBack);

    /** The key frames of an MJPEG clip as pictures in the folder; answers {"jpegInfo": [...]}. */
    void startConvertIFrameToImageForVideoMessage(String url, String encryptKey, String folderPath, OperationDelegateCallBack callBack);

    void cancelConvertIFrameToImageForVideoMessage();

    void deinitCloudVideo();
}
