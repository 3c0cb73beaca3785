// Stand-in for the social login SDK's WeChat sign-in (a sign-in service, not rebuilt here).
package com.calverex.smart.sociallogin_api;

import android.app.Activity;

import com.calverex.smart.sociallogin_api.callback.IThingSocialLoginListener;

public interface IThingWechatLogin {
    /** Signs in with WeChat, or with isBind binds WeChat to the signed-in account. */
    void wechatLogin(Activity activity, String countryCode, String wxKey, boolean isBind, IThingSocialLoginListener listener);
}
