/*
 * Registered both as a platform activity lifecycle callback and as the launcher agent's
 * cross-activity callback, this listener forwards three events to one optional
 * GZLLifecycleCallback. The agent's start and stop become host show and hide, and each activity
 * resume reports that activity. All other lifecycle hooks are empty, and nothing is sent until a
 * callback is set.
 */
package com.zenlanex.smart.gzlminiapp.core.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.calverex.smart.api.start.LauncherApplicationAgent;

/**
 * Tells the mini-app manager when the host app comes to the front or goes to the back (the
 * launcher agent's first start / last stop) and which activity is resumed.
 */
public class GZLLifecycleListener implements Application.ActivityLifecycleCallbacks,
        LauncherApplicationAgent.CrossActivityLifecycleCallback {

    public interface GZLLifecycleCallback {
        void onHostAppShow();

        void onHostAppHide();

        void onActivityChanged(Activity activity);
    }

    /**
     * Only one receiver is held: setting it again replaces the earlier one, and setting null
     * silences the listener.
     */
    private GZLLifecycleCallback callback;

    public void setGZLLifecycleCallback(GZLLifecycleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreated(Activity activity) {
    }

    @Override
    public void onStarted(Activity activity) {
        if (callback != null) {
            callback.onHostAppShow();
        }
    }

    @Override
    public void onStopped(Activity activity) {
        if (callback != null) {
            callback.onHostAppHide();
        }
    }

    @Override
    public void onDestroyed(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    /**
     * Fires on every resume, including a return to an activity already reported, so the receiver
     * can get the same activity twice in a row.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        if (callback != null) {
            callback.onActivityChanged(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
