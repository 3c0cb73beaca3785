package com.calverex.smart.reactnative.delegate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionListener;

/**
 * Runs one React Native app (its main component) in an activity or fragment: loads it on create
 * and hands the host's lifecycle, activity results and permission results to its instance.
 */
public class ThingReactDelegate {
    private final Activity mActivity;
    @Nullable
    private final String mMainComponentName;
    @Nullable
    private PermissionListener mPermissionListener;

    public ThingReactDelegate(Activity activity, @Nullable String mainComponentName) {
        mActivity = activity;
        mMainComponentName = mainComponentName;
    }

    /** The options handed to the app's main component. */
    @Nullable
    protected Bundle getLaunchOptions() {
        return null;
    }

    /** The host of the app's instance: the application's, when it is a React application. */
    protected ReactNativeHost getReactNativeHost() {
        return mActivity.getApplication() instanceof ReactApplication
                ? ((ReactApplication) mActivity.getApplication()).getReactNativeHost() : null;
    }

    protected void loadApp(String appKey) {
    }

    /** The instance manager of the app's host, or null without a host. */
    @Nullable
    public ReactInstanceManager getReactInstanceManager() {
        return getReactNativeHost() != null ? getReactNativeHost().getReactInstanceManager() : null;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (mMainComponentName != null) {
            loadApp(mMainComponentName);
        }
    }

    public void onResume(DefaultHardwareBackBtnHandler backBtnHandler) {
        if (hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onHostResume(mActivity, backBtnHandler);
        }
    }

    public void onPause() {
        if (hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onHostPause(mActivity);
        }
    }

    public void onDestroy() {
        if (hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onHostDestroy(mActivity);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onActivityResult(mActivity, requestCode, resultCode, data);
        }
    }

    /** Hands the back press to the app's JS; false when there is no instance to take it. */
    public boolean onBackPressed() {
        if (hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onBackPressed();
            return true;
        }
        return false;
    }

    /** Asks the activity for the permissions; the listener hears the result. */
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        mPermissionListener = listener;
        mActivity.requestPermissions(permissions, requestCode);
    }

    /** Hands the result to the listener that asked for it, then to the modules of the instance. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mPermissionListener != null
                && mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            mPermissionListener = null;
        }
        if (hasInstance()) {
            ReactContext context = getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
            if (context instanceof ReactApplicationContext) {
                ((ReactApplicationContext) context).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    private boolean hasInstance() {
        return getReactNativeHost() != null && getReactNativeHost().hasInstance();
    }
}
