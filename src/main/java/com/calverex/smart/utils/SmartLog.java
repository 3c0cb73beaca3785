package com.calverex.smart.utils;

import com.calverex.smart.android.common.utils.L;

/**
 * The web container's log: writes through the app's log; verbose and debug lines only while the
 * switch is on.
 */
public class SmartLog {
    private static boolean logSwitcher = false;

    public static void setLogSwitcher(boolean on) {
        logSwitcher = on;
    }

    public static boolean getLogStatus() {
        return logSwitcher;
    }

    public static void v(String tag, String msg) {
        if (logSwitcher) {
            L.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (logSwitcher) {
            L.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        L.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        L.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        L.e(tag, msg);
    }
}
