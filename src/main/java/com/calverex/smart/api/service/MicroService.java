package com.calverex.smart.api.service;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

/**
 * A bundle's service: created once by {@link MicroServiceManager} on its first lookup, attached to
 * the application context, then {@link #onCreate()} runs.
 */
public abstract class MicroService extends ContextWrapper implements ComponentCallbacks2 {

    public MicroService() {
        super(null);
    }

    @Override
    public void attachBaseContext(Context base) {
        if (getBaseContext() == null) {
            super.attachBaseContext(base);
        }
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
