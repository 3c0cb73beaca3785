package com.tencent.ai.tvs.core.account;

import com.tencent.ai.tvs.env.ELoginPlatform;

/**
 * The logged-in account: platform, open id, access token, app id and the service's own id (TVS id).
 * A null platform means nobody is logged in.
 */
public class TVSAccountInfo {
    private ELoginPlatform platform;
    private String openID;
    private String accessToken;
    private String appId;
    private String tvsID;

    public ELoginPlatform getPlatform() {
        return platform;
    }

    public void setPlatform(ELoginPlatform platform) {
        this.platform = platform;
    }

    public String getOpenID() {
        return openID;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getTvsID() {
        return tvsID;
    }

    public void setTvsID(String tvsID) {
        this.tvsID = tvsID;
    }

    @Override
    public String toString() {
        return "TVSAccountInfo{platform=" + platform + ", openID='" + openID + "', appId='" + appId
                + "', tvsID='" + tvsID + "'}";
    }
}
