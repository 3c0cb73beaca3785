package com.calverex.sensor.dataCenter.util;

import android.util.Log;

/**
 * Log helper of the sensor data centre; messages without a tag go under "ThingSensorDataCenter".
 */
public class LogUtil {

    private static final String TAG = "ThingSensorDataCenter";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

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
