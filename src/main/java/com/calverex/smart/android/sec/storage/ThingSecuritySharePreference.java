/*
 * Thin wrapper over one SharedPreferences file opened in private mode. Each put writes a single
 * key through its own editor with apply(); each get returns the stored value or the caller's
 * default. Because apply() is asynchronous, a write is visible to later reads at once but reaches
 * disk afterwards.
 */
package com.calverex.smart.android.sec.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named, private preference file of the app.
 */
public class ThingSecuritySharePreference {

    private final SharedPreferences sp;

    public ThingSecuritySharePreference(Context context, String name) {
        this(context, name, false);
    }

    public ThingSecuritySharePreference(Context context, String name, boolean needMigrate) {
        // Within one process, the platform returns the same SharedPreferences object for the same
        // name, so wrappers built with equal names share state.
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putLongValue(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void putIntValue(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void putFloatValue(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    public void putStringValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void putBooleanValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public long getLongValue(String key, long defaultValue) {
        // The platform's typed getters throw ClassCastException when the key holds another type,
        // for example a value written with putIntValue and read here.
        return sp.getLong(key, defaultValue);
    }

    public int getIntValue(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public float getFloatValue(String key, float defaultValue) {
        return sp.getFloat(key, defaultValue);
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public String getStringValue(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public void clear() {
        // Removes every key in this file, not only the keys written through this wrapper.
        sp.edit().clear().apply();
    }
}
