package com.calverex.smart.rnplugin.trctofficialgeofencemanager.util;

import com.facebook.react.bridge.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * Class description: A callback cache management class
 * <p>
 * It can handle success and failure callbacks separately for the same event type
 * So as to maintain multiple singleton callback management separately for some event types with callbacks
 */
public class CallbackManager {

    /**
     * Success and failure callbacks sit in separate maps keyed by event type, so one type can hold
     * one callback of each kind.
     */
    private final Map<String, Callback> mSuccessCache;
    private final Map<String, Callback> mFailureCache;

    //Singleton mode
    private static class SingleInstance {
        private static final CallbackManager INSTANCE = new CallbackManager();
    }

    public static CallbackManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    public CallbackManager() {
        mSuccessCache = new HashMap<>(8);
        mFailureCache = new HashMap<>(8);
    }

    //save success callback
    public void saveSuccessCallback(String type, Callback successCb) {
        // A later save for the same type replaces the earlier callback. Entries are never removed
        // here.
        mSuccessCache.put(type, successCb);
    }

    //save failure callback
    public void saveFailureCallback(String type, Callback failureCb) {
        mFailureCache.put(type, failureCb);
    }

    //get success callback
    public Callback obtainSuccessCallback(String type) {
        // Returns null when nothing has been saved for the type.
        return mSuccessCache.get(type);
    }

    //get failure callback
    public Callback obtainFailureCallback(String type) {
        return mFailureCache.get(type);
    }
}
