/*
 * Each level method forwards to the installed ILogger when there is one, and otherwise to the
 * matching android.util.Log call. setLogger can swap the sink at any time, and null restores the
 * Log fallback.
 */
package com.calverex.smart.api.logger;

import android.util.Log;

/**
 * Framework log: goes to the logger given by {@link #setLogger(ILogger)}, else to android.util.Log.
 */
public class LogUtil {

    /**
     * Volatile so a logger set on one thread is seen by log calls on any other.
     */
    private static volatile ILogger sLogger;

    public static void setLogger(ILogger logger) {
        sLogger = logger;
    }

    public static void v(String tag, String msg) {
        // Read once into a local so a setLogger(null) racing between the check and the call cannot
        // cause a NullPointerException; each method does the same.
        ILogger logger = sLogger;
        if (logger != null) {
            logger.v(tag, msg);
        } else {
            // String.valueOf turns a null message into "null", since Log rejects a null message; a
            // custom logger gets msg unchanged.
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        ILogger logger = sLogger;
        if (logger != null) {
            logger.i(tag, msg);
        } else {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        ILogger logger = sLogger;
        if (logger != null) {
            logger.d(tag, msg);
        } else {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        ILogger logger = sLogger;
        if (logger != null) {
            logger.w(tag, msg);
        } else {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        ILogger logger = sLogger;
        if (logger != null) {
            logger.w(tag, msg, tr);
        } else {
            Log.w(tag, String.valueOf(msg), tr);
        }
    }

    public static void e(String tag, String msg) {
        ILogger logger = sLogger;
        if (logger != null) {
            logger.e(tag, msg);
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        ILogger logger = sLogger;
        if (logger != null) {
            logger.e(tag, msg, tr);
        } else {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }
}
