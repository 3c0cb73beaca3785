/*
 * Tracks whether the app is in the foreground from activity lifecycle callbacks and decides
 * whether log uploads may run. Started activities are counted. When the count drops to zero for an
 * activity that is not finishing, the app counts as in the background and gets one upload
 * allowance, which canUpload uses up.
 */
package com.calverex.smart.statsdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicInteger;

public class AppStateUtil implements Application.ActivityLifecycleCallbacks {

    private static final class InstanceHolder {
        private static final AppStateUtil INSTANCE = new AppStateUtil();
    }

    private AtomicInteger activityCount = new AtomicInteger();
    // App是否前台
    private boolean isAppFront = true;
    // 后台启动则最多上送一条日志
    private int BACKGROUND_UPLOAD_NUM = 1;

    private AppStateUtil() {
    }

    public static final AppStateUtil getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Until this registers the callbacks, isAppFront keeps its initial true and canUpload always
     * returns true.
     */
    public void startMonitor(Application application) {
        if (application != null) {
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityCount.getAndIncrement();
        // Any activity start clears the background allowance, so the allowance only exists after
        // the app goes to the background.
        BACKGROUND_UPLOAD_NUM = 0;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        isAppFront = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        int count = activityCount.decrementAndGet();
        if (count == 0 && !activity.isFinishing()) {
            isAppFront = false;
            BACKGROUND_UPLOAD_NUM = 1;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * In the background, the first call after the app left the front returns true by taking the
     * allowance from 1 to 0; later calls decrement it to -1, reset it to 0 and return false.
     */
    public boolean canUpload() {
        boolean result = this.isAppFront;
        if (!isAppFront) {
            if (--BACKGROUND_UPLOAD_NUM == 0) {
                return true;
            }
            BACKGROUND_UPLOAD_NUM = 0;
        }
        return result;
    }
}
