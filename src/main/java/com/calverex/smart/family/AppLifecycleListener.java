/*
 * Singleton that subscribes to LauncherApplicationAgent's cross-activity lifecycle callbacks once
 * startObserver is called. Every callback body here is empty, so subscribing runs no further code.
 */
package com.calverex.smart.family;

import android.app.Activity;

import com.calverex.smart.api.start.LauncherApplicationAgent;

/**
 * app生命周期监听
 */
public class AppLifecycleListener implements LauncherApplicationAgent.CrossActivityLifecycleCallback {
    private AppLifecycleListener() {
    }
    public static AppLifecycleListener getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Registers this singleton itself. Nothing in the class calls this automatically, so callbacks
     * arrive only after a caller invokes it.
     */
    public void startObserver() {
        LauncherApplicationAgent.getInstance().registerCrossActivityLifecycleCallback(this);
    }

    @Override
    public void onCreated(Activity activity) {

    }

    @Override
    public void onStarted(Activity activity) {

    }

    @Override
    public void onStopped(Activity activity) {
    }

    @Override
    public void onDestroyed(Activity activity) {

    }

    /**
     * Holder idiom: the instance is created lazily on the first getInstance call.
     */
    private static final class InstanceHolder {
        private static final AppLifecycleListener INSTANCE = new AppLifecycleListener();
    }
}
