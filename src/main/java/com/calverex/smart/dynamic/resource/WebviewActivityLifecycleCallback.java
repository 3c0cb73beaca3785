package com.calverex.smart.dynamic.resource;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.calverex.smart.dynamic.resource.configuration.WebViewResInjectHelper;

/**
 * Web screens load the system WebView's own resources: they are added to the screen's assets when
 * it is created, as the dynamic resources do not hold them.
 */
class WebviewActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity.getClass().getName().toLowerCase(java.util.Locale.ROOT).contains("webview")) {
            WebViewResInjectHelper.addAssetsPath(activity.getAssets());
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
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
