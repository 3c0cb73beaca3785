package com.calverex.stencil.component.webview.config;

import com.calverex.stencil.component.webview.util.ConfigStorage;

/**
 * When a stored config is due again: 30 minutes after the last fetch at start, 6 hours otherwise
 * (a clock moved back counts as due).
 */
public class ConfigUtils {
    public static boolean isNeedUpdate(boolean isBoot, String spName, String keyPrefix) {
        long updateTime = ConfigStorage.getLongVal(spName, keyPrefix + "wv-time");
        long elapsed = System.currentTimeMillis() - updateTime;
        long interval = isBoot ? 30 * 60 * 1000L : 6 * 60 * 60 * 1000L;
        return elapsed > interval || elapsed < 0;
    }
}
