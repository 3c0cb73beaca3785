package com.calverex.smart.jsbridge.jscomponent.util;

import android.text.TextUtils;

import com.calverex.smart.jsbridge.utils.SecuritySharePreferencesUtil;
import com.calverex.smart.jsbridge.utils.WebContainerHelper;
import com.calverex.smart.sdk.ThingSdk;

/**
 * The web token of the logged-in user (sent to allow-listed pages as "thing-token"), kept with
 * the time it was saved; it is valid for the configured token lifetime (15 minutes by default).
 */
public class TokenUtil {
    private static final String FILE = "h5_container";
    private static final String KEY_TOKEN = "web_token_key";
    private static final String KEY_TIME = "web_token_time_key";

    private static SecuritySharePreferencesUtil sp() {
        return SecuritySharePreferencesUtil.getInstance(ThingSdk.getApplication(), FILE);
    }

    public static void saveToken(String token) {
        sp().putStringValue(KEY_TOKEN, token);
        sp().putLongValue(KEY_TIME, System.currentTimeMillis());
    }

    public static String getToken() {
        return sp().getStringValue(KEY_TOKEN, "");
    }

    public static boolean checkTokenValidated() {
        if (TextUtils.isEmpty(getToken())) {
            return false;
        }
        long savedAt = sp().getLongValue(KEY_TIME, 0L);
        return WebContainerHelper.isTokenExpireTime(System.currentTimeMillis() - savedAt);
    }

    public static void clean() {
        sp().remove(KEY_TOKEN);
        sp().remove(KEY_TIME);
    }
}
