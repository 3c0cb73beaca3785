package com.calverex.stencil.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calverex.smart.api.MicroContext;

/**
 * The global settings shared by the app's parts (the file PreferencesUtil.getGlobalPrefrencesKey
 * reads). Missing keys read as "" / 0 (the device detail cache reads a missing entry as "").
 */
public class PreferencesGlobalUtil {

    private static SharedPreferences sp() {
        return MicroContext.getApplication().getSharedPreferences("thing_global_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void set(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static long getLong(String key) {
        return sp().getLong(key, 0L);
    }

    public static void set(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }
}
