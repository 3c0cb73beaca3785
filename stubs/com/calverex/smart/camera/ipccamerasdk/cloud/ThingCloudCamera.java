// Stand-in for the camera SDK's cloud camera object (the cloud storage's player): the cloud's
// queries are CameraCloud's; a local recording of what it plays is an empty video file (no frames
// come from the cloud here). It plays a device's cloud recordings (CameraCloud's events) for as
// long as they last, paused or not, and tells the finish callback at their end.
package com.calverex.smart.camera.ipccamerasdk.cloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ThingCloudCamera extends CameraCloud {
    /** Error codes: nothing to stop; file not written. */
    public static final int ERR_NOT_STARTED = -10002;
    public static final int ERR_FILE = -10003;

    private final Handler main = new Handler(Looper.getMainLooper());
    private File recordFile;

    public synchronized int startRecordLocalMp4(String folderPath, String fileName, Context context, OperationDelegateCallBack callBack) {
        File folder = new File(folderPath);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            answer(callBack, null, ERR_FILE);
            return ERR_FILE;
        }
        recordFile = new File(folder, fileName);
        answer(callBack, recordFile.getAbsolutePath(), 0);
        return 0;
    }

    public synchronized int stopRecordLocalMp4(OperationDelegateCallBack callBack) {
        if (recordFile == null) {
            answer(callBack, null, ERR_NOT_STARTED);
            return ERR_NOT_STARTED;
        }
        File file = recordFile;
        recordFile = null;
        try {
            if (!file.exists() && !file.createNewFile()) {
                throw new IOException("not created: " + file);
            }
        } catch (IOException e) {
            answer(callBack, null, ERR_FILE);
            return ERR_FILE;
        }
        answer(callBack, file.getAbsolutePath(), 0);
        return 0;
    }

    // The cloud storage page's forms of the player: the device's own key plays, a listener hears each
    // recording start, speed, snapshots by options, downloads of a stretch (an empty file: no frames).
    private OperationDelegateCallBack slicePlayStartListener;
    private String playError = "";
    private int playSpeed = 1;
    private File downloadFile;

    @Override
    public void generateCloudCameraView(com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener view) {
        registorOnP2PCameraListener(view);
    }

    @Override
    public void registerSlicePlayStartListener(OperationDelegateCallBack callBack) {
        slicePlayStartListener = callBack;
    }

    @Override
    public void unRegisterSlicePlayStartListener() {
        slicePlayStartListener = null;
    }

    @Override
    public void playCloudDataWithStartTime(int startTime, int endTime, boolean isEvent, OperationCallBack callBack,
                                           OperationCallBack finishCallBack) {
        playCloudDataWithStartTime((long) startTime, (long) endTime, isEvent, null, null, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                callBack.onSuccess(sessionId, requestId, data, camera);
                OperationDelegateCallBack slice = slicePlayStartListener;
                if (slice != null) {
                    slice.onSuccess(sessionId, requestId, "{\"videoType\":0}");
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                playError = "{\"errCode\":" + errCode + ",\"start\":" + startTime + "}";
                callBack.onFailure(sessionId, requestId, errCode, camera);
            }
        }, finishCallBack);
    }

    @Override
    public String getPlayErrorResponse() {
        return playError;
    }

    @Override
    public int getCloudMute() {
        return mute;
    }

    @Override
    public void setPlayCloudDataSpeed(int multiple, OperationCallBack callBack) {
        if (!playing) {
            main.post(() -> callBack.onFailure(0, 0, ERR_NOT_STARTED, this));
            return;
        }
        playSpeed = multiple;
        main.post(() -> callBack.onSuccess(0, 0, String.valueOf(multiple), this));
    }

    public int getPlaySpeed() {
        return playSpeed;
    }

    @Override
    public void snapshotWithConfig(com.calverex.smart.android.camera.sdk.bean.IPCSnapshotConfig config, OperationDelegateCallBack callBack) {
        snapshot(config.getDictionary(), callBack);
    }

    @Override
    public synchronized void startCloudDataDownload(long startTime, long endTime, String folderPath, String fileName,
                                                    OperationCallBack callBack,
                                                    com.calverex.smart.camera.camerasdk.thingplayer.callback.ProgressCallBack progressCallBack,
                                                    OperationCallBack finishCallBack) {
        File folder = new File(folderPath);
        if (devId == null || !hasRecording(devId, startTime, endTime) || (!folder.isDirectory() && !folder.mkdirs())) {
            main.post(() -> callBack.onFailure(0, 0, devId == null ? ERR_NOT_STARTED : ERR_FILE, this));
            return;
        }
        File file = new File(folder, fileName + ".mp4");
        downloadFile = file;
        main.post(() -> callBack.onSuccess(0, 0, file.getAbsolutePath(), this));
        main.post(() -> {
            if (downloadFile != file) {
                return;
            }
            downloadFile = null;
            try {
                if (!file.exists() && !file.createNewFile()) {
                    throw new IOException("not created: " + file);
                }
            } catch (IOException e) {
                finishCallBack.onFailure(0, 0, ERR_FILE, this);
                return;
            }
            if (progressCallBack != null) {
                progressCallBack.onProgress(0, 0, 100, this);
            }
            finishCallBack.onSuccess(0, 0, file.getAbsolutePath(), this);
        });
    }

    @Override
    public synchronized void stopCloudDataDownload(OperationCallBack callBack) {
        boolean running = downloadFile != null;
        downloadFile = null;
        if (running) {
            main.post(() -> callBack.onSuccess(0, 0, "", this));
        } else {
            main.post(() -> callBack.onFailure(0, 0, ERR_NOT_STARTED, this));
        }
    }

    private void answer(OperationDelegateCallBack callBack, String data, int errCode) {
        if (callBack != null) {
            main.post(() -> {
                if (errCode == 0) {
                    callBack.onSuccess(0, 0, data);
                } else {
                    callBack.onFailure(0, 0, errCode);
                }
            });
        }
    }

    private String devId;
    private Object listener;
    private boolean playing;
    private boolean paused;
    private int mute = 1;
    private long finishAt;
    private long remainingMillis;
    private Runnable finishTask;

    @Override
    public int createCloudDevice(String cachePath, String devId) {
        this.devId = devId;
        return 0;
    }

    @Override
    public void registorOnP2PCameraListener(Object listener) {
        this.listener = listener;
    }

    @Override
    public void removeOnP2PCameraListener() {
        this.listener = null;
    }

    @Override
    public void configCloudDataTags(String cloudData, OperationDelegateCallBack callBack) {
        answer(callBack, cloudData, devId == null ? ERR_NOT_STARTED : 0);
    }

    @Override
    public synchronized void playCloudDataWithStartTime(long startTime, long endTime, boolean isEvent, String authorityJson,
                                                        String encryptKey, OperationCallBack callBack, OperationCallBack finish) {
        if (devId == null || !hasRecording(devId, startTime, endTime)) {
            main.post(() -> callBack.onFailure(0, 0, ERR_NOT_STARTED, this));
            return;
        }
        stopFinish();
        playing = true;
        paused = false;
        finishTask = () -> {
            synchronized (this) {
                playing = false;
            }
            if (finish != null) {
                finish.onSuccess(0, 0, String.valueOf(endTime), this);
            }
        };
        scheduleFinish(Math.max(0, endTime - startTime) * 1000L);
        main.post(() -> callBack.onSuccess(0, 0, String.valueOf(startTime), this));
    }

    @Override
    public synchronized void pausePlayCloudVideo(OperationDelegateCallBack callBack) {
        if (!playing || paused) {
            answer(callBack, null, ERR_NOT_STARTED);
            return;
        }
        paused = true;
        remainingMillis = Math.max(0, finishAt - System.currentTimeMillis());
        main.removeCallbacks(finishTask);
        answer(callBack, null, 0);
    }

    @Override
    public synchronized void resumePlayCloudVideo(OperationDelegateCallBack callBack) {
        if (!playing || !paused) {
            answer(callBack, null, ERR_NOT_STARTED);
            return;
        }
        paused = false;
        scheduleFinish(remainingMillis);
        answer(callBack, null, 0);
    }

    @Override
    public synchronized void stopPlayCloudVideo(OperationDelegateCallBack callBack) {
        if (!playing) {
            answer(callBack, null, ERR_NOT_STARTED);
            return;
        }
        stopFinish();
        playing = false;
        paused = false;
        answer(callBack, null, 0);
    }

    @Override
    public void setCloudMute(int mute, OperationDelegateCallBack callBack) {
        this.mute = mute;
        answer(callBack, String.valueOf(mute), 0);
    }

    @Override
    public synchronized void snapshot(String folderPath, OperationDelegateCallBack callBack) {
        if (!playing) {
            answer(callBack, null, ERR_NOT_STARTED);
            return;
        }
        File folder = new File(folderPath);
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        Bitmap picture = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        try {
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("no folder " + folder);
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (IOException e) {
            answer(callBack, null, ERR_FILE);
            return;
        }
        answer(callBack, file.getAbsolutePath(), 0);
    }

    @Override
    public int startRecordLocalMp4(String folderPath, String fileName, OperationDelegateCallBack callBack) {
        return startRecordLocalMp4(folderPath, fileName, null, callBack);
    }

    @Override
    public synchronized boolean isRecording() {
        return recordFile != null;
    }

    @Override
    public void deinitCloudCamera() {
        stopFinish();
        playing = false;
        listener = null;
        destroy();
    }

    private void scheduleFinish(long delayMillis) {
        finishAt = System.currentTimeMillis() + delayMillis;
        main.postDelayed(finishTask, delayMillis);
    }

    private void stopFinish() {
        if (finishTask != null) {
            main.removeCallbacks(finishTask);
        }
    }
}
