package com.calverex.smart.social.login_base.keyutils;

import android.text.TextUtils;

import com.calverex.smart.android.thirdparty.duck.ThirdPartyTool;

/** The app's Facebook sign-in key, from its third-party keys. */
public class FacebookLoginKeyUtils {
    public static boolean fbKeyIsEmpty() {
        return TextUtils.isEmpty(ThirdPartyTool.getString("facebookAppKey"));
    }
}
