package com.calverex.smart.android.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calverex.smart.api.MicroContext;

/**
 * The app's own key-value settings (one SharedPreferences file), and the global ones shared by
 * the SDK parts.
 */
public final class PreferencesUtil {
    private static final String PREFS = "thing_preferences";
    private static final String GLOBAL_PREFS = "thing_global_preferences";

    private PreferencesUtil() {
    }

    private static SharedPreferences prefs(String name) {
        return MicroContext.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void set(String key, String value) {
        prefs(PREFS).edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return prefs(PREFS).getString(key, null);
    }

    /** The value of key in the global settings (null when none is stored). */
    public static String getGlobalPrefrencesKey(String key) {
        return prefs(GLOBAL_PREFS).getString(key, null);
    }
}
