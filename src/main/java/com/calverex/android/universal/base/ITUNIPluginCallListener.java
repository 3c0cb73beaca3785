package com.calverex.android.universal.base;

import java.util.Map;

/**
 * Told of each plugin call, callback, event and lifecycle step.
 */
public interface ITUNIPluginCallListener {
    void call(String callType, Map<String, Object> params);
}
