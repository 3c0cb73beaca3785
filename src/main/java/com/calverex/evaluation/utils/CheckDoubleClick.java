package com.calverex.evaluation.utils;

import android.os.SystemClock;

/**
 * Drops a second tap that comes right after the first.
 */
public class CheckDoubleClick {
    private static final long INTERVAL = 500;
    private static long lastClickTime;

    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
