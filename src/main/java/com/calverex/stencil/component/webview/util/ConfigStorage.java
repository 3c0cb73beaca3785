/*
 * Reads and writes long and string values in named private SharedPreferences files of the app
 * context kept in GlobalConfig. Every accessor goes through prefs, so until that context is set,
 * reads give their defaults and writes are dropped.
 */
package com.calverex.stencil.component.webview.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calverex.stencil.component.webview.config.GlobalConfig;

/**
 * The web container's stored configs (shared preferences by name).
 */
public class ConfigStorage {

    private static SharedPreferences prefs(String spName) {
        if (GlobalConfig.context == null) {
            return null;
        }
        return GlobalConfig.context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static long getLongVal(String spName, String key) {
        SharedPreferences sp = prefs(spName);
        // A missing key and a missing context both read as 0.
        return sp == null ? 0L : sp.getLong(key, 0L);
    }

    public static void putLongVal(String spName, String key, long value) {
        SharedPreferences sp = prefs(spName);
        if (sp != null) {
            // apply updates the in-memory values at once and writes to disk in the background, so
            // a following read sees the new value.
            sp.edit().putLong(key, value).apply();
        }
    }

    public static String getStringVal(String spName, String key) {
        SharedPreferences sp = prefs(spName);
        return sp == null ? "" : sp.getString(key, "");
    }

    public static void putStringVal(String spName, String key, String value) {
        SharedPreferences sp = prefs(spName);
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }
}
