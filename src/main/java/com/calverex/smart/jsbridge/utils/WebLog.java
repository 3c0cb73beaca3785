package com.calverex.smart.jsbridge.utils;

import com.calverex.smart.android.common.utils.L;

/**
 * The web container's log, under one tag.
 */
public class WebLog {
    private static final String TAG = "ThingWebContainer";

    public static void i(String msg) {
        L.i(TAG, msg);
    }

    public static void e(String msg) {
        L.e(TAG, msg);
    }
}
