// Stand-in for the device SDK's foreground tracker: counts the app's started activities.
package com.calverex.smart.android.device.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ThingActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    private static ThingActivityLifecycleCallback instance;
    private int started;

    /** The tracker, registered with the application on first use. */
    public static synchronized ThingActivityLifecycleCallback getInstance(Application application) {
        if (instance == null) {
            instance = new ThingActivityLifecycleCallback();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public synchronized boolean isForeground() {
        return started > 0;
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        started = Math.max(0, started - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
