// Stand-in for the login bundle's captcha service callback: whether captcha is needed.
package com.calverex.smart.login.captcha.api;

public interface CaptchaSupportCallback {
    void onResult(boolean isSupport);

    void onError(String errorCode, String errorMsg);
}
