// Stand-in for the login bundle's captcha service callback: the passed check's ticket, an error, or the captcha closed.
package com.calverex.smart.login.captcha.api;

import java.util.Map;

public interface VerifyCaptchaCallback {
    void onResult(Map<String, String> map);

    void onError(String errorCode, String errorMsg);

    void dismiss();
}
