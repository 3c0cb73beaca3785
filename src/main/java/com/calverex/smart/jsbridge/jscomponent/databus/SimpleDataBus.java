package com.calverex.smart.jsbridge.jscomponent.databus;

import com.calverex.smart.jsbridge.base.Callback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Carries what a popup page posts back to the page that showed it: one callback per popup id.
 */
public class SimpleDataBus {
    private final Map<String, Callback> callbacks = new ConcurrentHashMap<>();

    public void registerCallback(String id, Callback callback) {
        callbacks.put(id, callback);
    }

    public void removeCallBack(String id) {
        callbacks.remove(id);
    }

    /** Hands the data to the popup's callback; nothing when none is registered. */
    public void postData(String id, String data) {
        Callback callback = callbacks.get(id);
        if (callback != null) {
            callback.invoke(data);
        }
    }
}
