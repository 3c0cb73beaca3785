package com.calverex.smart.social.login_base.keyutils;

import com.calverex.smart.android.thirdparty.duck.ThirdPartyTool;

/** The app's WeChat key (sign-in and mini program launch), from its third-party keys. */
public class WechatLoginKeyUtils {
    public static String getWxKey() {
        return ThirdPartyTool.getString("wxAppKey");
    }
}
