/*
 * Debug-only logging helpers that pass messages to the Log supplied by AnalysisManager's API
 * provider. Each method does nothing unless setDebug(true) was called, and also does nothing when
 * the provider returns no Log.
 */
package com.calverex.smart.statsdk.utils;

import com.calverex.smart.statsdk.AnalysisManager;

/**
 * @see Log
 */
public class LogUtils {

    private static final String TAG = "ThingStat-";

    private static boolean isDebug = false;

    public static void setDebug(boolean isDebug) {
        LogUtils.isDebug = isDebug;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    /**
     * Unlike i, d and e, v passes the tag without the "ThingStat-" prefix.
     */
    public static void v(String tag, String msg) {
        if (isDebug) {
            Log log = getLog();
            if (log != null) {
                log.v(tag, msg);
            }
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log log = getLog();
            if (log != null) {
                log.i(TAG + tag, msg);
            }
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log log = getLog();
            if (log != null) {
                log.d(TAG + tag, msg);
            }
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log log = getLog();
            if (log != null) {
                log.e(TAG + tag, msg);
            }
        }
    }

    /**
     * Fetched on every call rather than stored.
     */
    private static Log getLog() {
        return AnalysisManager.getApiProvider().getLog();
    }
}
