// Stand-in for the camera SDK's cloud media player of camera messages (the vendor's player fetches
// the encrypted media from its cloud and decodes it natively; neither can be had here). It belongs
// to a device of the store (createCloudDevice), keeps its play, pause, mute and download state and
// answers on the main thread. Media it can reach are files of this machine (a "file:" url or an
// absolute path); it streams no frames (no decoder), so a play reports no progress and no end of
// its own, and a clip's key frames can't be taken. A download copies the media into the folder.
package com.calverex.smart.camera.ipccamerasdk.msgvideo;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.ProgressCallBack;
import com.calverex.smart.home.sdk.ThingHomeSdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ThingCloudVideo implements IThingCloudVideo {
    /** Error codes: no such device; nothing playing (or paused); media not reachable; no decoder. */
    public static final int ERR_NO_DEVICE = -10001;
    public static final int ERR_NOT_STARTED = -10002;
    public static final int ERR_MEDIA = -10003;
    public static final int ERR_NO_DECODER = -10004;

    private enum State { IDLE, PLAYING, PAUSED }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Object> listeners = new CopyOnWriteArrayList<>();
    private String devId;
    private Object view;
    private State video = State.IDLE;
    private State audio = State.IDLE;
    private int mute = 1;

    @Override
    public void createCloudDevice(String cachePath, String devId, OperationDelegateCallBack callBack) {
        boolean known = devId != null && ThingHomeSdk.getStore().getDeviceBean(devId) != null;
        this.devId = known ? devId : null;
        if (callBack == null) return;
        main.post(() -> {
            if (known) callBack.onSuccess(0, 0, devId);
            else callBack.onFailure(0, 0, ERR_NO_DEVICE);
        });
    }

    @Override
    public void generateCloudCameraView(Object view) {
        this.view = view;
    }

    @Override
    public void registorOnP2PCameraListener(Object listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    @Override
    public void removeOnDelegateP2PCameraListener() {
        listeners.clear();
    }

    /** The media file of a url, when it is on this machine. */
    static File media(String url) {
        if (url == null || url.isEmpty()) return null;
        String path = url.startsWith("file:") ? Uri.parse(url).getPath() : url;
        File file = path == null ? null : new File(path);
        return file != null && file.isAbsolute() && file.isFile() ? file : null;
    }

    private int check(String url) {
        return media(url) == null ? ERR_MEDIA : 0;
    }

    private void answer(OperationCallBack callBack, int err) {
        if (callBack == null) return;
        main.post(() -> {
            if (err == 0) callBack.onSuccess(0, 0, "", this);
            else callBack.onFailure(0, 0, err, this);
        });
    }

    @Override
    public void playVideo(String url, int startTime, String encryptKey, OperationCallBack callBack, OperationCallBack finishCallBack) {
        int err = check(url);
        if (err == 0) video = State.PLAYING;
        answer(callBack, err);
    }

    @Override
    public void pauseVideo(OperationCallBack callBack) {
        boolean ok = video == State.PLAYING;
        if (ok) video = State.PAUSED;
        answer(callBack, ok ? 0 : ERR_NOT_STARTED);
    }

    @Override
    public void resumeVideo(OperationCallBack callBack) {
        boolean ok = video != State.IDLE;
        if (ok) video = State.PLAYING;
        answer(callBack, ok ? 0 : ERR_NOT_STARTED);
    }

    @Override
    public void stopVideo(OperationCallBack callBack) {
        boolean ok = video != State.IDLE;
        video = State.IDLE;
        answer(callBack, ok ? 0 : ERR_NOT_STARTED);
    }

    @Override
    public void playAudio(String url, int startTime, String encryptKey, OperationCallBack callBack, OperationCallBack finishCallBack) {
        int err = check(url);
        if (err == 0) audio = State.PLAYING;
        answer(callBack, err);
    }

    @Override
    public void pauseAudio(OperationCallBack callBack) {
        boolean ok = audio == State.PLAYING;
        if (ok) audio = State.PAUSED;
        answer(callBack, ok ? 0 : ERR_NOT_STARTED);
    }

    @Override
    public void resumeAudio(OperationCallBack callBack) {
        boolean ok = audio != State.IDLE;
        if (ok) audio = State.PLAYING;
        answer(callBack, ok ? 0 : ERR_NOT_STARTED);
    }

    @Override
    public void stopAudio(OperationCallBack callBack) {
        boolean ok = audio != State.IDLE;
        audio = State.IDLE;
        answer(callBack, ok ? 0 : ERR_NOT_STARTED);
    }

    @Override
    public void audioClose() {
        audio = State.IDLE;
    }

    @Override
    public void setCloudVideoMute(int mute, OperationDelegateCallBack callBack) {
        boolean ok = devId != null && (mute == 0 || mute == 1);
        if (ok) this.mute = mute;
        if (callBack == null) return;
        main.post(() -> {
            if (ok) callBack.onSuccess(0, 0, String.valueOf(this.mute));
            else callBack.onFailure(0, 0, devId == null ? ERR_NO_DEVICE : ERR_NOT_STARTED);
        });
    }

    @Override
    public void startVideoMessageDownload(String url, String encryptKey, String folderPath, String fileName, String thumbName,
                                          OperationCallBack callBack, ProgressCallBack progressCallBack, OperationCallBack finishCallBack) {
        startVideoMessageDownload(url, encryptKey, folderPath, fileName, thumbName, 0, callBack, progressCallBack, finishCallBack);
    }

    /** Copies the media into the folder under the file name (no frames here for the thumbnail). */
    @Override
    public void startVideoMessageDownload(String url, String encryptKey, String folderPath, String fileName, String thumbName, int rotateMode,
                                          OperationCallBack callBack, ProgressCallBack progressCallBack, OperationCallBack finishCallBack) {
        int err = check(url);
        answer(callBack, err);
        if (err != 0) return;
        File folder = new File(folderPath);
        folder.mkdirs();
        int copied;
        try (InputStream in = new FileInputStream(media(url)); OutputStream out = new FileOutputStream(new File(folder, fileName))) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            copied = 0;
        } catch (IOException e) {
            copied = ERR_MEDIA;
        }
        int result = copied;
        if (result == 0 && progressCallBack != null) main.post(() -> progressCallBack.onProgress(0, 0, 100, this));
        answer(finishCallBack, result);
    }

    /** Downloads finish as they start, so nothing is left to cancel. */
    @Override
    public void cancelCloudDataDownload(OperationCallBack callBack) {
        answer(callBack, 0);
    }

    @Override
    public void startConvertIFrameToImageForVideoMessage(String url, String encryptKey, String folderPath, OperationDelegateCallBack callBack) {
        int err = check(url);
        if (callBack != null) main.post(() -> callBack.onFailure(0, 0, err == 0 ? ERR_NO_DECODER : err));
    }

    @Override
    public void cancelConvertIFrameToImageForVideoMessage() {
    }

    @Override
    public void deinitCloudVideo() {
        video = State.IDLE;
        audio = State.IDLE;
        listeners.clear();
        view = null;
        devId = null;
    }
}
