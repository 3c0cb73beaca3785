package com.calverex.smart.social.login_base.keyutils;

import android.text.TextUtils;

import com.calverex.smart.android.thirdparty.duck.ThirdPartyTool;

/** The app's QQ sign-in key, from its third-party keys. */
public class QQLoginKeyUtils {
    public static boolean qqKeyIsEmpty() {
        return TextUtils.isEmpty(ThirdPartyTool.getString("qqAppKey"));
    }
}
