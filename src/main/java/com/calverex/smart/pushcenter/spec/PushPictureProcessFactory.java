/*
 * Singleton that picks a picture process for a type by reflectively creating each listed class and
 * returning the first whose getType equals the requested type. If no listed class matches or can
 * be loaded, a new PushPictureBaseProcess is returned.
 */
package com.calverex.smart.pushcenter.spec;

import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;

import java.util.Arrays;
import java.util.List;

public class PushPictureProcessFactory {

    public static final String TAG = "Push-PushPictureProcessFactory";

    /**
     * A listed class that is absent from the build fails in Class.forName; the exception is logged
     * and the loop moves on.
     */
    private final List<String> processClzNames = Arrays.asList(
            "com.calverex.smart.camera.push.IPCPictureProcess"
    );

    private PushPictureProcessFactory() {

    }

    public static PushPictureProcessFactory getInstance() {
        return InnerPushPictureProcessFactory.mInstance;
    }

    public IPushPictureProcess getProcess(String pictureType) {
        for (String processClzName : processClzNames) {
            try {
                // A new instance is made on every call, which needs a public no-argument
                // constructor.
                IPushPictureProcess pictureProcess = (IPushPictureProcess) Class.forName(processClzName).newInstance();
                if (!TextUtils.isEmpty(pictureProcess.getType()) && pictureProcess.getType().equals(pictureType)) {
                    L.i(TAG, "pictureProcess: " + processClzName);
                    return pictureProcess;
                }
            } catch (Exception e) {
                L.e(TAG, e.getMessage());
            }
        }
        L.i(TAG, "pictureProcess: PushPictureBaseProcess");
        // Also reached for a null or unmatched type, so callers always get a process.
        return new PushPictureBaseProcess();
    }

    private static class InnerPushPictureProcessFactory {
        private static final PushPictureProcessFactory mInstance = new PushPictureProcessFactory();
    }
}
