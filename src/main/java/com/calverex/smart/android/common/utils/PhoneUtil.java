/*
 * Keeps identifiers for this installation in one private preference file: a hex device id and two
 * 15-digit random ids. Each is created on its first request and read back on every later call. The
 * generating methods are synchronized on the class, so two threads making a first call at once
 * cannot create and store two different values for one key. Without a context they return "" and
 * store nothing.
 */
package com.calverex.smart.android.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calverex.smart.api.MicroContext;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * This installation's device id: made once at random and kept in the app's settings.
 */
public final class PhoneUtil {
    private static final String PREFS = "thing_device";
    private static final String KEY_DEVICE_ID = "device_id";

    private PhoneUtil() {
    }

    public static synchronized String getDeviceID(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            // A random UUID with its four dashes removed, giving 32 lowercase hex characters.
            // apply() writes to disk asynchronously, but reads through the same SharedPreferences
            // see the value at once.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    /**
     * Two random ids of this installation (15 digits each), sent where pages ask for phone ids.
     */
    public static String getRandomId1() {
        return randomId("random_id_1");
    }

    public static String getRandomId2() {
        return randomId("random_id_2");
    }

    private static synchronized String randomId(String key) {
        // Unlike getDeviceID, this takes the application context from MicroContext rather than
        // from the caller.
        Context context = MicroContext.getApplication();
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(key, null);
        if (id == null) {
            SecureRandom random = new SecureRandom();
            StringBuilder sb = new StringBuilder();
            // Each digit is drawn separately from 0 to 9, so an id may start with 0 and must be
            // kept as text, not as a number.
            for (int i = 0; i < 15; i++) {
                sb.append(random.nextInt(10));
            }
            id = sb.toString();
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }
}
