/*
 * Stores the push status, plus a flag recording that a status was ever saved, in app preferences.
 */
package com.calverex.smart.message.base.utils;

import com.calverex.smart.android.base.utils.PreferencesUtil;

public class PushStatusUtils {
    private static final String SETTING_PUSH_STATUS = "setting_push_status";
    private static final String SETTING_PUSH_STATUS_REQUESTED = "push_status_requesed";

    public static int getLocalPushStatus() {
        // Returns 1 until a status has been stored.
        return PreferencesUtil.getInt(SETTING_PUSH_STATUS, 1);
    }

    public static void updateLocalPushStatus(int value) {
        PreferencesUtil.set(SETTING_PUSH_STATUS, value);
        // The flag turns true only after the first update.
        PreferencesUtil.set(SETTING_PUSH_STATUS_REQUESTED, true);
    }

    public static boolean isPushStatusRequested() {
        return PreferencesUtil.getBoolean(SETTING_PUSH_STATUS_REQUESTED, false);
    }
}
