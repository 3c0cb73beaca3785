/*
 * Logging front for the camera module. Each level method prefixes the tag with "[IPC] ", hands the
 * entry to every registered interceptor in registration order, and then writes it through the
 * shared common logger. Interceptors sit in one static list shared by all callers, so a
 * registration lasts until removeInterception is called.
 */
package com.calverex.smart.camera.utils;

import android.util.Log;

import com.calverex.smart.android.common.utils.log.ILogInterception;

import java.util.ArrayList;
import java.util.List;

public class L {
    /**
     * Iterated on every log call; addInterception and removeInterception are its only writers.
     */
    private static List<ILogInterception> mInterceptions = new ArrayList<>();
    private static final String IPC_PREFIX = "[IPC] ";

    public static void addInterception(ILogInterception interception) {
        // Duplicates are rejected by equals, so adding the same interceptor twice still delivers
        // each entry to it once.
        if (!mInterceptions.contains(interception)) {
            mInterceptions.add(interception);
        }
    }

    public static void removeInterception(ILogInterception interception) {
        if (interception != null) {
            mInterceptions.remove(interception);
        }
    }

    /**
     * For tag "Player", both the interceptors and the common logger receive "[IPC] Player".
     */
    public static void v(String tag, String msg) {
        for (ILogInterception logInterception : mInterceptions) {
            logInterception.log(Log.VERBOSE, IPC_PREFIX + tag, msg);
        }
        com.calverex.smart.android.common.utils.L.v(IPC_PREFIX + tag, msg);
    }

    public static void d(String tag, String msg) {
        for (ILogInterception logInterception : mInterceptions) {
            logInterception.log(Log.DEBUG, IPC_PREFIX + tag, msg);
        }
        com.calverex.smart.android.common.utils.L.d(IPC_PREFIX + tag, msg);
    }

    public static void i(String tag, String msg) {
        for (ILogInterception logInterception : mInterceptions) {
            logInterception.log(Log.INFO, IPC_PREFIX + tag, msg);
        }
        com.calverex.smart.android.common.utils.L.i(IPC_PREFIX + tag, msg);
    }

    public static void w(String tag, String msg) {
        for (ILogInterception logInterception : mInterceptions) {
            logInterception.log(Log.WARN, IPC_PREFIX + tag, msg);
        }
        com.calverex.smart.android.common.utils.L.w(IPC_PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        for (ILogInterception logInterception : mInterceptions) {
            logInterception.log(Log.ERROR, IPC_PREFIX + tag, msg);
        }
        com.calverex.smart.android.common.utils.L.e(IPC_PREFIX + tag, msg);
    }

    /**
     * Interceptors get only the level, tag and message; the throwable goes to the common logger
     * alone.
     */
    public static void e(String tag, String msg, Throwable tr) {
        for (ILogInterception logInterception : mInterceptions) {
            logInterception.log(Log.ERROR, IPC_PREFIX + tag, msg);
        }
        com.calverex.smart.android.common.utils.L.e(IPC_PREFIX + tag, msg, tr);
    }
}
