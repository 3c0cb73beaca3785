/*
 * Resolves the login user service from the microservice manager on every call. isGuest reports
 * whether the current user is temporary, and gotoGuestInfo opens the screen for completing user
 * info.
 */
package com.calverex.smart.device_detail.utils;

import android.content.Context;

import com.calverex.smart.api.loginapi.LoginUserService;
import com.calverex.smart.api.service.MicroServiceManager;

public class LoginUtil {

    public static boolean isGuest() {
        LoginUserService loginUserService = (LoginUserService) MicroServiceManager
                .getInstance()
                .findServiceByInterface(LoginUserService.class.getName());
        if (loginUserService != null) {
            return loginUserService.isTemporaryUser();
        }
        // If the service is not registered, the user is treated as not temporary.
        return false;
    }

    public static void gotoGuestInfo(Context context) {
        LoginUserService loginUserService = (LoginUserService) MicroServiceManager
                .getInstance()
                .findServiceByInterface(LoginUserService.class.getName());
        // Nothing opens when the service is not registered.
        if (loginUserService != null) {
            loginUserService.gotoCompleteUserInfoViewController(context);
        }
    }
}
