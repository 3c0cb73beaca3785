/*
 * Immutable holder of the per-CP settings used for account binding: skill ID, account type, token
 * type and app ID, all fixed at construction. ThirdPartyAuthRequest copies each one into the
 * binding JSON.
 */
package com.tencent.ai.tvs.tskm.thirdpartyauth;

public class CpConfiguration {
    private final String skillId;
    private final String accountType;
    private final String tokenType;
    private final String appId;

    public CpConfiguration(String skillId, String accountType, String tokenType, String appId) {
        this.skillId = skillId;
        this.accountType = accountType;
        this.tokenType = tokenType;
        this.appId = appId;
    }

    public String getSkillId() {
        return skillId;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getAppId() {
        return appId;
    }
}
