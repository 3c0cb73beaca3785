package com.tencent.ai.tvs.core.account;

import com.tencent.ai.tvs.core.common.TVSCallback;

/**
 * What the web pages and APIs need from the host's account: log in, refresh or verify the token,
 * log out, and read the account and the user.
 */
public interface AuthDelegate {
    void tvsWXLogin(TVSCallback callback);

    void tvsWXTokenRefresh(TVSCallback callback);

    void tvsQQOpenLogin(TVSCallback callback);

    void tvsQQTokenVerify(TVSCallback callback);

    void tvsLogout();

    TVSAccountInfo getAccountInfo();

    TVSUserInfo getUserInfo();

    void tvsSetPhoneNumber(String phoneNumber);
}
