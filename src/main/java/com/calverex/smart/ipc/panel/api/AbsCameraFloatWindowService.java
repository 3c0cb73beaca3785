package com.calverex.smart.ipc.panel.api;

import android.app.Activity;

import com.calverex.smart.api.service.MicroService;

/**
 * The camera float window (picture in picture) that a bundle may serve: it keeps a camera's live
 * picture playing in a small window over other screens.
 */
public abstract class AbsCameraFloatWindowService extends MicroService {

    public abstract boolean isSupportFloatWindow();

    public abstract boolean isPlayInFloatWindow(String devId);

    public abstract void openFloatWindow(Activity activity, String devId, float aspectRatio, Callback callback);

    public abstract void openFloatWindow(Activity activity, String devId, Callback callback);

    public abstract void closeFloatWindow();

    public abstract void closeFloatWindow(Callback callback);

    /** Told whether the window opened (or closed). */
    public interface Callback {
        void onResult(boolean result);
    }
}
