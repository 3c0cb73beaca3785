/*
 * Wraps one app-private SharedPreferences file, opened by name at construction, for reading and
 * writing strings.
 */
package com.calverex.smart.jsbridge.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preferences file of the web container.
 */
public class SharedPreferencesUtil {
    private final SharedPreferences mPreferences;

    public SharedPreferencesUtil(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putStringValue(String key, String value) {
        // apply() writes to disk in the background, but the new value is readable at once.
        mPreferences.edit().putString(key, value).apply();
    }

    public String getStringValue(String key, String defaultValue) {
        // Returns defaultValue when the key is absent.
        return mPreferences.getString(key, defaultValue);
    }
}
