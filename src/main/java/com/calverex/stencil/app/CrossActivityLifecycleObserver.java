package com.calverex.stencil.app;

import android.app.Activity;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.start.LauncherApplicationAgent;

/**
 * Logs the app's pages as they are created, shown, hidden and closed, across the activities
 * (registered by the app's start, AppInitializer).
 */
public class CrossActivityLifecycleObserver implements LauncherApplicationAgent.CrossActivityLifecycleCallback {
    private static final String TAG = "CrossActivityLifecycle";

    @Override
    public void onCreated(Activity activity) {
        L.d(TAG, "created " + activity.getClass().getName());
    }

    @Override
    public void onStarted(Activity activity) {
        L.d(TAG, "started " + activity.getClass().getName());
    }

    @Override
    public void onStopped(Activity activity) {
        L.d(TAG, "stopped " + activity.getClass().getName());
    }

    @Override
    public void onDestroyed(Activity activity) {
        L.d(TAG, "destroyed " + activity.getClass().getName());
    }
}
