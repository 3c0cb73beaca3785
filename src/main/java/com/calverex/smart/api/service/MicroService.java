package com.calverex.smart.api.service;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

/**
 * A bundle's service: created once by {@link MicroServiceManager} on its first lookup, attached to
 * the application context, then {@link #onCreate()} runs.
 */
public abstract class MicroService implements ComponentCallbacks2 {

    /** the application context the service was attached to */
    protected Context mBase;

    public void attachBaseContext(Context base) {
        if (mBase == null) {
            mBase = base;
        }
    }

    public Context getContext() {
        return mBase;
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
