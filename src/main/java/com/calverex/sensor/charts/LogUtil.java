/*
 * Sends chart log messages to android.util.Log at debug, info or error level.
 */
package com.calverex.sensor.charts;

import android.util.Log;

/**
 * Log helper of the charts; messages without a tag go under "ThingCharts".
 */
public class LogUtil {

    private static final String TAG = "ThingCharts";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * The two-argument forms pass the caller's tag straight through instead of the default.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
