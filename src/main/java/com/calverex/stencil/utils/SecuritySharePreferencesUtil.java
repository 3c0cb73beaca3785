/*
 * Stores and reads long, int, String and boolean values under string keys in a named secure
 * preference store. Each call is forwarded to the single ThingSecuritySharePreference created in
 * the constructor, and every method of an instance works on that one store.
 */
package com.calverex.stencil.utils;

import android.content.Context;

import com.calverex.smart.android.sec.storage.ThingSecuritySharePreference;

/**
 * Safety preferences parameter tool, wraps {@link ThingSecuritySharePreference}
 */
@Deprecated
public class SecuritySharePreferencesUtil {
    /**
     * Set once in the constructor and never replaced; every read and write goes through it.
     */
    private ThingSecuritySharePreference mSecuritySP;

    /**
     * Construction method
     *
     * @param context application context
     * @param name    Preference name
     */
    public SecuritySharePreferencesUtil(Context context, String name) {
        // Defaults to no migration of existing data.
        this(context, name, false);
    }

    /**
     * Construction method
     *
     * @param context     application context
     * @param name        Preference name
     * @param needMigrate whether data migration is required
     */
    public SecuritySharePreferencesUtil(Context context, String name, boolean needMigrate) {
        // context, name and needMigrate are handed over unchanged; ThingSecuritySharePreference
        // decides how migration is performed.
        mSecuritySP = new ThingSecuritySharePreference(context, name, needMigrate);
    }

    /**
     * Put Long type value
     */
    public void putLongValue(String key, long value) {
        mSecuritySP.putLongValue(key, value);
    }

    public void putIntValue(String key, int value) {
        mSecuritySP.putIntValue(key, value);
    }

    public void putStringValue(String key, String value) {
        mSecuritySP.putStringValue(key, value);
    }

    public void putBooleanValue(String key, boolean value) {
        mSecuritySP.putBooleanValue(key, value);
    }

    /**
     * defaultValue is passed through unchanged; the wrapped store decides what comes back for a
     * missing key.
     */
    public long getLongValue(String key, long defaultValue) {
        return mSecuritySP.getLongValue(key, defaultValue);
    }

    public int getIntValue(String key, int defaultValue) {
        return mSecuritySP.getIntValue(key, defaultValue);
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return mSecuritySP.getBooleanValue(key, defaultValue);
    }

    public String getStringValue(String key, String defaultValue) {
        return mSecuritySP.getStringValue(key, defaultValue);
    }

    /**
     * clear drops every entry of this named store, while remove drops only the given key.
     */
    public void clear() {
        mSecuritySP.clear();
    }

    public void remove(String key) {
        mSecuritySP.remove(key);
    }
}
