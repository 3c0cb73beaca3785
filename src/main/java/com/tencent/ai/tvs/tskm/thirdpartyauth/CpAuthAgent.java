package com.tencent.ai.tvs.tskm.thirdpartyauth;

/**
 * The host's link to a content provider's app: is it installed, open its download page, and get
 * a credential of its account.
 */
public interface CpAuthAgent {
    boolean checkCpAppInstallation();

    void jumpToAppDownload();

    void requestCpAuthCredential(ThirdPartyAuthCallback callback);

    interface ThirdPartyAuthCallback {
        void onSuccess(CpCredential credential);

        void onFailure(int errorCode, String errorMessage);
    }
}
