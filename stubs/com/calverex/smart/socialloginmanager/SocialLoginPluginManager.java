/*
 * Stand-in for the social login SDK's plugin manager (sign-in with third-party accounts): this app
 * carries no social sign-in plugin, so it hands out none.
 */
package com.calverex.smart.socialloginmanager;

import com.calverex.smart.sociallogin_api.IThingFacebookLogin;

public class SocialLoginPluginManager {
    /** The Facebook sign-in plugin, or null: none is carried. */
    public static IThingFacebookLogin getFacebookLoginInstance() {
        return null;
    }

    /** The WeChat sign-in plugin, or null: none is carried. */
    public static com.calverex.smart.sociallogin_api.IThingWechatLogin getWechatLoginInstance() {
        return null;
    }
}
