package com.calverex.smart.rnplugin.trctpanelmanager.utils;

import com.calverex.smart.android.common.utils.L;

/** Reports the panel module's unexpected errors to the log. */
public class ReportUtil {
    private static final String TAG = "TRCTPanelManager";

    public static void error(String message) {
        L.e(TAG, String.valueOf(message));
    }

    public static void error(Throwable throwable) {
        L.e(TAG, String.valueOf(throwable));
    }
}
