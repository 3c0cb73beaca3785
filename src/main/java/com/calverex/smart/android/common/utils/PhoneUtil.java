package com.calverex.smart.android.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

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
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }
}
