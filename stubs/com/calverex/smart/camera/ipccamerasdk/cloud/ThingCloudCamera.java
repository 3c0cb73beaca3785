// Stand-in for the camera SDK's cloud camera object (the cloud storage's player): the cloud's
// queries and its player are CameraCloud's; a local recording of what it plays is an empty video
// file (no frames come from the cloud here).
package com.calverex.smart.camera.ipccamerasdk.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;

import java.io.File;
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

    @Override
    public int startRecordLocalMp4(String folderPath, String fileName, OperationDelegateCallBack callBack) {
        return startRecordLocalMp4(folderPath, fileName, null, callBack);
    }

    @Override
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

    @Override
    public synchronized boolean isRecording() {
        return recordFile != null;
    }
}
