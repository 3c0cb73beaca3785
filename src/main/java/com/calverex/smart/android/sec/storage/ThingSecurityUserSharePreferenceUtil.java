/*
 * Per-account settings: each call looks up the signed-in user through ThingHomeSdk and opens the
 * file NAME plus that user's uid. Values written under one account are therefore not seen after
 * switching accounts. With no user or no uid the suffix is empty, so the signed-out state has one
 * shared file of its own.
 */
package com.calverex.smart.android.sec.storage;

import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.home.sdk.ThingHomeSdk;

/**
 * Settings of the signed-in account (one preference file per user id; "" before sign-in). Missing
 * keys read as the given default.
 */
public class ThingSecurityUserSharePreferenceUtil {

    private static final String NAME = "thing_security_user_";

    private static ThingSecuritySharePreference sp() {
        User user = ThingHomeSdk.getUserInstance().getUser();
        String uid = user == null || user.getUid() == null ? "" : user.getUid();
        // A new wrapper is built on every call rather than cached, so reads and writes always
        // follow the current account.
        return new ThingSecuritySharePreference(MicroContext.getApplication(), NAME + uid);
    }

    public static void set(String key, String value) {
        sp().putStringValue(key, value);
    }

    public static void set(String key, boolean value) {
        sp().putBooleanValue(key, value);
    }

    public static String getString(String key) {
        // This overload defaults to null, unlike the global util, whose string default is "".
        return getString(key, null);
    }

    public static String getString(String key, String defValue) {
        return sp().getStringValue(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBooleanValue(key, defValue);
    }

    public static void remove(String key) {
        sp().remove(key);
    }
}
