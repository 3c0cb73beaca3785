/*
 * Null-guarding wrapper around another AuthDelegate. With a null delegate the action methods do
 * nothing and do not call the callback passed in, while the getters still return non-null objects.
 */
package com.tencent.ai.tvs.core.account;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.core.common.TVSCallback;

/**
 * 对 AuthDelegate 做空值保护的代理类
 */
public class SafeAuthDelegate implements AuthDelegate {
    /**
     * May be null; every method checks it before use.
     */
    private final AuthDelegate delegate;

    public SafeAuthDelegate(AuthDelegate delegate) {
        DMLog.i("SafeAuthDelegate", "SafeAuthDelegate: delegate = [" + delegate + "]");
        this.delegate = delegate;
    }

    public AuthDelegate getDelegate() {
        return delegate;
    }

    @Override
    public void tvsWXLogin(TVSCallback callback) {
        if (delegate != null) {
            delegate.tvsWXLogin(callback);
        }
    }

    @Override
    public void tvsWXTokenRefresh(TVSCallback callback) {
        if (delegate != null) {
            delegate.tvsWXTokenRefresh(callback);
        }
    }

    @Override
    public void tvsQQOpenLogin(TVSCallback callback) {
        if (delegate != null) {
            delegate.tvsQQOpenLogin(callback);
        }
    }

    @Override
    public void tvsQQTokenVerify(TVSCallback callback) {
        if (delegate != null) {
            delegate.tvsQQTokenVerify(callback);
        }
    }

    @Override
    public void tvsLogout() {
        if (delegate != null) {
            delegate.tvsLogout();
        }
    }

    @Override
    public TVSAccountInfo getAccountInfo() {
        // Falls back to a default TVSAccountInfo when there is no delegate or it returns null, so
        // callers need no null check of their own.
        TVSAccountInfo accountInfo = delegate != null ? delegate.getAccountInfo() : null;
        if (accountInfo == null) {
            accountInfo = new TVSAccountInfo();
        }

        DMLog.i("SafeAuthDelegate", "getAccountInfo: accountInfo = [" + accountInfo + "]");
        return accountInfo;
    }

    @Override
    public TVSUserInfo getUserInfo() {
        TVSUserInfo userInfo = delegate != null ? delegate.getUserInfo() : null;
        // Same fallback: an empty TVSUserInfo with idType and sex at -1 and all strings empty.
        return null == userInfo ? new TVSUserInfo() : userInfo;
    }

    @Override
    public void tvsSetPhoneNumber(String phoneNumber) {
        if (delegate != null) {
            delegate.tvsSetPhoneNumber(phoneNumber);
        }
    }
}
