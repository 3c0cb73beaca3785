/*
 * Routes utils core log calls to the ILogger given to ThingUtilsCore.init and falls back to
 * android.util.Log before any logger is set. The logger is looked up on every call, so a later
 * init takes effect at once.
 */
package com.calverex.utilscore.logger;

import android.util.Log;

import com.calverex.utilscore.core.ThingUtilsCore;

/**
 * Utils core log: through the logger given at init (debug lines only while it is in debug), else
 * android.util.Log.
 */
public class ThingLogUtil {

    private static ILogger logger() {
        return ThingUtilsCore.getLogger();
    }

    public static void v(String tag, String msg) {
        ILogger logger = logger();
        if (logger == null) {
            // String.valueOf turns a null msg into the text "null" for the platform log.
            Log.v(tag, String.valueOf(msg));
        } else if (logger.isDebug()) {
            logger.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        ILogger logger = logger();
        if (logger == null) {
            Log.d(tag, String.valueOf(msg));
        } else if (logger.isDebug()) {
            logger.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        ILogger logger = logger();
        if (logger == null) {
            Log.i(tag, String.valueOf(msg));
        } else {
            // Info, warning and error lines reach the logger whatever its debug state.
            logger.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        ILogger logger = logger();
        if (logger == null) {
            Log.w(tag, String.valueOf(msg));
        } else {
            logger.w(tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable e) {
        ILogger logger = logger();
        if (logger == null) {
            Log.w(tag, String.valueOf(msg), e);
        } else {
            logger.w(tag, msg, e);
        }
    }

    public static void e(String tag, String msg) {
        ILogger logger = logger();
        if (logger == null) {
            Log.e(tag, String.valueOf(msg));
        } else {
            logger.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable e) {
        ILogger logger = logger();
        if (logger == null) {
            Log.e(tag, String.valueOf(msg), e);
        } else {
            logger.e(tag, msg, e);
        }
    }
}
