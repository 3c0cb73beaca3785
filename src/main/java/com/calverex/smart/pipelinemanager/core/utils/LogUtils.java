package com.calverex.smart.pipelinemanager.core.utils;

import com.calverex.smart.api.SmartInitializer;
import com.calverex.smart.api.logger.LogUtil;

/**
 * Pipeline log; throwE fails loudly in debug builds and only logs otherwise.
 */
public class LogUtils {

    private static final String TAG = "PipelineManager";

    public static void d(String msg) {
        LogUtil.d(TAG, msg);
    }

    public static void throwE(String msg) {
        if (SmartInitializer.isDebug) {
            throw new IllegalStateException(msg);
        }
        LogUtil.e(TAG, msg);
    }
}
