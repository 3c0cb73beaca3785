package com.calverex.smart.api.service;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

/**
 * A bundle's service: created once by {@link MicroServiceManager} on its first lookup, attached to
 * the application context, then {@link #onCreate()} runs.
 */
public abstract class MicroService implements ComponentCallbacks2 {

    private Context context;

    public void attachBaseContext(Context base) {
        if (context == null) {
            context = base;
        }
    }

    public Context getContext() {
        return context;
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
