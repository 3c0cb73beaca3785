package com.calverex.smart.camera.floatwindow;

import android.app.Activity;
import android.os.Build;

import com.calverex.smart.camera.floatwindow.utils.FloatWindowManager;
import com.calverex.smart.ipc.panel.api.AbsCameraFloatWindowService;

/**
 * The camera float window service (route table service AbsCameraFloatWindowService): opens a
 * camera's live picture in a window over the other screens (Android 8 and later, with the
 * permission to draw over other apps) and closes it.
 */
public class CameraFloatWindowService extends AbsCameraFloatWindowService {

    @Override
    public boolean isSupportFloatWindow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    @Override
    public boolean isPlayInFloatWindow(String devId) {
        return FloatWindowManager.INSTANCE.isPlayInFloatWindow(devId);
    }

    @Override
    public void openFloatWindow(Activity activity, String devId, float aspectRatio, Callback callback) {
        boolean opened = isSupportFloatWindow() && FloatWindowManager.INSTANCE.openFloatWindow(activity, devId, aspectRatio);
        if (callback != null) {
            callback.onResult(opened);
        }
    }

    @Override
    public void openFloatWindow(Activity activity, String devId, Callback callback) {
        boolean opened = isSupportFloatWindow() && FloatWindowManager.INSTANCE.openFloatWindow(activity, devId);
        if (callback != null) {
            callback.onResult(opened);
        }
    }

    @Override
    public void closeFloatWindow() {
        FloatWindowManager.INSTANCE.closeFloatWindow();
    }

    @Override
    public void closeFloatWindow(Callback callback) {
        FloatWindowManager.INSTANCE.closeFloatWindow();
        if (callback != null) {
            callback.onResult(true);
        }
    }
}
