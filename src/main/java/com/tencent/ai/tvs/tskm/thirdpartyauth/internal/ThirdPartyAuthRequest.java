/*
 * Binds a CP account to the device's skill through a TSKM account_binding request. It builds a
 * JSON blob from the CP configuration and credential. The blob is sent with the inherited legacy
 * unified-access call under domain tsk_oauth, and the reply is reduced to plain success or an
 * error code.
 */
package com.tencent.ai.tvs.tskm.thirdpartyauth.internal;

import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.tskm.TVSThirdPartyAuth;
import com.tencent.ai.tvs.tskm.thirdpartyauth.CpConfiguration;
import com.tencent.ai.tvs.tskm.thirdpartyauth.CpCredential;

import org.json.JSONException;
import org.json.JSONObject;

class ThirdPartyAuthRequest extends TVSThirdPartyAuth {

    ThirdPartyAuthRequest(String productId, String dsn) {
        super(productId, dsn);
    }

    void bindAccount(CpConfiguration configuration,
                            CpCredential credential,
                            TVSCallback callback) {
        JSONObject accountBlobObject = new JSONObject();
        try {
            // Blob shape: operType, state and skillId at the top level, and an accountBaseInfo
            // object that carries the credential's open ID and token as acctId and accessToken.
            accountBlobObject.put("operType", "account_binding");
            accountBlobObject.put("state", "Enable");

            accountBlobObject.put("skillId", configuration.getSkillId());
            JSONObject baseInfo = new JSONObject();
            baseInfo.put("acctType", configuration.getAccountType());
            baseInfo.put("tokenType", configuration.getTokenType());
            baseInfo.put("appId", configuration.getAppId());
            baseInfo.put("acctId", credential.getOpenId());
            baseInfo.put("accessToken", credential.getOpenToken());
            accountBlobObject.put("accountBaseInfo", baseInfo);
        } catch (JSONException ignore) { }
        // The response blob is discarded; success means only that the returned code was 0.
        sendUniAccessRequestLegacy("tsk_oauth",
                "account_binding",
                accountBlobObject.toString(),
                new TVSCallback1<String>() {
                    @Override
                    public void onSuccess(String response) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(int errorCode) {
                        callback.onError(errorCode);
                    }
                });
    }


}
