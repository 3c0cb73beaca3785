package com.tencent.ai.tvs.core.account.api;

import com.tencent.ai.tvs.core.account.TVSUserInfo;
import com.tencent.ai.tvs.core.common.ManageAcctResult;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.env.ELoginPlatform;

/**
 * The account calls of the voice service: log in and refresh, get the service's id for a platform
 * account, verify a QQ open account, user info, and binding a phone number.
 */
public interface WupAuthApi {
    void login(ELoginPlatform platform, String strWXAuthCode, String strOpenId, String strAccessToken,
               TVSCallback1<ManageAcctResult> callback);

    void refresh(TVSCallback1<ManageAcctResult> callback);

    void tvsAuth(ELoginPlatform platform, String strAcctType, TVSCallback1<String> callback);

    void verifyQQOpen(String openId, String strAcctId, String strAccessToken, TVSCallback callback);

    void setUserInfo(ELoginPlatform platform, String strAcctAppId, String strAcctId, TVSUserInfo userInfo,
                     TVSCallback callback);

    void getUserInfo(String strAcctId, TVSCallback1<TVSUserInfo> callback);

    void sendCaptcha(String sPhoneNumber, TVSCallback callback);

    void bindPhoneNumber(String sPhoneNumber, String sCaptcha, TVSCallback callback);
}
