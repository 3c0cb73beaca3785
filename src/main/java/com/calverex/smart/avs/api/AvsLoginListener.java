/*
 * Gets an Amazon login's outcome: authorization code and user details, cancellation, or failure
 * code.
 */
package com.calverex.smart.avs.api;

/**
 * The outcome of AvsLoginService.requestAmazonLogin.
 */
public interface AvsLoginListener {

    void onLoginSuccess(String authCode, String redirectUri, String clientId, String realName, String email);

    void onLoginCancel();

    void onLoginFail(int code, String msg);
}
