/*
 * Declares the account accessors an implementation must supply and builds the comma-joined client
 * id used for third-party accounts. The static getInstance returns whichever manager the
 * LoginProxy singleton holds.
 */
package com.tencent.ai.tvs.core.account;

import android.text.TextUtils;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.base.util.TvsDeviceUtil;
import com.tencent.ai.tvs.env.ELoginPlatform;

/**
 * 账号信息管理者接口类
 *
 */
public abstract class AccountInfoManager {
    public static final String INVALID_CLIENT_ID = "invalid clientId";

    /**
     * Returns INVALID_CLIENT_ID when openID, productId or dsn is empty; empty tokens are replaced
     * by placeholder words instead. Example with openID o, productId p, dsn d and no tokens:
     * THIRDPARTY,<app key for p>,o,undefinedAccessToken,undefinedRefreshToken,TVSId,233,p,d.
     */
    public static String getClientIdForThirdParty(String openID, String accessToken,
                                                  String refreshToken, String productId, String dsn) {
        if (TextUtils.isEmpty(openID) || TextUtils.isEmpty(productId)
                || TextUtils.isEmpty(dsn)) {
            return INVALID_CLIENT_ID;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("THIRDPARTY").append(',');
        sb.append(TvsDeviceUtil.getAppKey(productId)).append(',');
        sb.append(openID).append(',');
        sb.append(TextUtils.isEmpty(accessToken) ? "undefinedAccessToken" : accessToken).append(',');
        sb.append(TextUtils.isEmpty(refreshToken) ? "undefinedRefreshToken" : refreshToken).append(',');
        sb.append("TVSId").append(',');
        sb.append("233").append(',');
        sb.append(productId).append(',');
        sb.append(dsn);
        return sb.toString();
    }

    public abstract String getAppID();

    public abstract String getAppID(ELoginPlatform platform);

    public abstract String getUserId();

    public abstract String getTvsID();

    public abstract String getAccessToken();

    public abstract String getRefreshToken();

    public abstract String getScope();

    public abstract String getUnionID();

    public abstract String getOpenID();

    public abstract long getExpireTime();

    public abstract ELoginPlatform getPlatformType();

    public abstract String getClientId(String union, String openId);

    public abstract TVSAccountInfo getAccountInfo();

    @Deprecated
    public static AccountInfoManager getInstance() {
        return LoginProxy.getInstance().getAccountInfoManager();
    }
}
