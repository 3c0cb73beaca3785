package com.calverex.android.universal.base;

/**
 * Hands a plugin method's result back to the calling container as JSON (a ThingPluginResult).
 */
public interface ITUNIChannelCallback<T> {
    void invoke(String json);
}
