package com.calverex.smart.ipc.camera.rnpanel.base;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;

/**
 * What the camera panel's React Native managers share: the React context they were made for and
 * its current activity.
 */
public abstract class BaseTRCTManager {

    private final ReactApplicationContext mReactApplicationContext;

    public BaseTRCTManager(ReactApplicationContext reactApplicationContext) {
        mReactApplicationContext = reactApplicationContext;
    }

    public ReactApplicationContext getReactApplicationContext() {
        return mReactApplicationContext;
    }

    public Activity getCurrentActivity() {
        return mReactApplicationContext.getCurrentActivity();
    }
}
