package com.calverex.smart.rnplugin.trctsensorsdbmanager.core;

import com.calverex.smart.android.common.utils.L;

/** The sensors database module's log lines, under one tag. */
public class LogUtil {
    private static final String TAG = "TRCTSensorsDB";

    public static void i(String msg) {
        L.i(TAG, msg);
    }

    public static void e(String msg) {
        L.e(TAG, msg);
    }
}
