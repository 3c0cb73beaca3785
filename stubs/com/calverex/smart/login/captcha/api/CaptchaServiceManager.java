// Stand-in for the login bundle's captcha (human verification) service: no captcha provider is reachable here, so captcha is reported as not supported.
package com.calverex.smart.login.captcha.api;

import android.app.Activity;

public final class CaptchaServiceManager {

    private CaptchaServiceManager() {
    }

    public static void isSupportCaptcha(CaptchaSupportCallback callback) {
        callback.onResult(false);
    }

    public static void verifyCaptcha(Activity activity, VerifyCaptchaCallback callback) {
        callback.onError("CAPTCHA_NOT_SUPPORTED", "No captcha service is available");
    }

    public static void onDestroy() {
    }
}
