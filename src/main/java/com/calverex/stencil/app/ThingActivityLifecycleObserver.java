/*
 * Writes one debug log line for each activity lifecycle callback except state saving. Each line
 * carries the activity's full class name, so the log shows the order in which activities are
 * created, started, resumed, paused, stopped and destroyed.
 */
package com.calverex.stencil.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.calverex.smart.android.common.utils.L;

/**
 * Logs each activity's lifecycle (registered on the application by the app's start, AppInitializer).
 */
public class ThingActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {
    /**
     * All lines share this tag so they can be filtered together.
     */
    private static final String TAG = "ThingActivityLifecycle";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // savedInstanceState is not logged, so a create after a restore looks the same as a first
        // create.
        L.d(TAG, "onCreate " + activity.getClass().getName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        L.d(TAG, "onStart " + activity.getClass().getName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        L.d(TAG, "onResume " + activity.getClass().getName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        L.d(TAG, "onPause " + activity.getClass().getName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        L.d(TAG, "onStop " + activity.getClass().getName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        L.d(TAG, "onDestroy " + activity.getClass().getName());
    }
}
