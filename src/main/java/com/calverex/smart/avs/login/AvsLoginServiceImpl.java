package com.calverex.smart.avs.login;

import android.app.Activity;

import com.calverex.smart.avs.api.AvsLoginListener;
import com.calverex.smart.avs.api.AvsLoginService;

/**
 * The voice bundle's companion login (route table row of AvsLoginService): runs the AVS sign-in
 * screen through AvsLoginAuthorize and hands its one outcome to the listener.
 */
public class AvsLoginServiceImpl extends AvsLoginService {

    @Override
    public void requestAmazonLogin(Activity activity, String productId, String deviceSN, String codeChallenge,
                                   AvsLoginListener listener) {
        AvsLoginAuthorize.INSTANCE.login(activity, productId, deviceSN, codeChallenge, new AvsLoginAuthorize.AvsLoginCallback() {
            @Override
            public void onSuccess(String authorizationCode, String redirectUri, String clientId, String userName, String userEmail) {
                listener.onLoginSuccess(authorizationCode, redirectUri, clientId, userName, userEmail);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onLoginFail(code, msg);
            }

            @Override
            public void onCancel() {
                listener.onLoginCancel();
            }
        });
    }
}
