package com.calverex.smart.ipc.yuv.monitor.utils.log;

import android.util.Log;

/**
 * The YUV monitor module's log: writes through the logger the host set (setLogger), or to
 * android.util.Log while none is set.
 */
public class L {
    private static ILog sLogger;

    public static void setLogger(ILog logger) {
        sLogger = logger;
    }

    public static void d(String tag, String msg) {
        if (sLogger != null) {
            sLogger.d(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (sLogger != null) {
            sLogger.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (sLogger != null) {
            sLogger.e(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }
}
