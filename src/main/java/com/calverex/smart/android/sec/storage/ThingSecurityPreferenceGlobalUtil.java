/*
 * Static facade over one lazily created ThingSecuritySharePreference file named by NAME. Every
 * setter and getter goes through sp(), so the first call of any kind opens the file. Reads pass
 * fixed defaults, so callers never supply one.
 */
package com.calverex.smart.android.sec.storage;

import com.calverex.smart.api.MicroContext;

/**
 * App-wide settings kept across accounts (not cleared on logout). Missing keys read as "", 0 or
 * false.
 */
public class ThingSecurityPreferenceGlobalUtil {

    private static final String NAME = "thing_security_global";
    /**
     * Volatile, so a thread that sees the field non-null also sees the fully built object and can
     * skip the lock.
     */
    private static volatile ThingSecuritySharePreference sp;

    private static ThingSecuritySharePreference sp() {
        if (sp == null) {
            synchronized (ThingSecurityPreferenceGlobalUtil.class) {
                // The second check inside the lock stops two racing first callers from each
                // building an instance.
                if (sp == null) {
                    // The application must already be available from MicroContext at the first
                    // call, because its context opens the file.
                    sp = new ThingSecuritySharePreference(MicroContext.getApplication(), NAME);
                }
            }
        }
        return sp;
    }

    public static void set(String key, String value) {
        sp().putStringValue(key, value);
    }

    public static void set(String key, boolean value) {
        sp().putBooleanValue(key, value);
    }

    public static void set(String key, int value) {
        sp().putIntValue(key, value);
    }

    public static void set(String key, long value) {
        sp().putLongValue(key, value);
    }

    public static void set(String key, float value) {
        sp().putFloatValue(key, value);
    }

    public static String getString(String key) {
        return sp().getStringValue(key, "");
    }

    public static boolean getBoolean(String key) {
        return sp().getBooleanValue(key, false);
    }

    public static int getInt(String key) {
        return sp().getIntValue(key, 0);
    }

    public static long getLong(String key) {
        return sp().getLongValue(key, 0L);
    }

    public static float getFloat(String key) {
        return sp().getFloatValue(key, 0f);
    }

    public static void remove(String key) {
        sp().remove(key);
    }
}
