/*
 * Immutable result of a CP authorisation. It records which CP issued it and for which app, plus
 * the open ID and open token that binding sends as account ID and access token.
 */
package com.tencent.ai.tvs.tskm.thirdpartyauth;

public class CpCredential {
    /**
     * Together with appId, selects the CpConfiguration used when binding.
     */
    private final ThirdPartyCp cp;
    private final String appId;
    private final String openId;
    private final String openToken;
    private final long expireTime;

    public CpCredential(ThirdPartyCp cp, String appId, String openId, String openToken, long expireTime) {
        this.cp = cp;
        this.appId = appId;
        this.openId = openId;
        this.openToken = openToken;
        this.expireTime = expireTime;
    }

    public ThirdPartyCp getCp() {
        return cp;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getOpenToken() {
        return openToken;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
