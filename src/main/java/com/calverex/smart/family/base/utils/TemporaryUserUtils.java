/*
 * Looks up the login plug service in the micro-service registry to check whether the signed-in
 * user is temporary and to open the screen for completing user info. If no service is registered,
 * both methods do nothing and report no error.
 */
package com.calverex.smart.family.base.utils;

import android.content.Context;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.login.plug.api.AbsLoginPlugService;

public class TemporaryUserUtils {

    public static boolean isTemporaryUser() {
        // Defaults to false, so when the login service is missing the user counts as not
        // temporary.
        boolean isTemporaryUser = false;
        AbsLoginPlugService loginUserService = (AbsLoginPlugService) MicroServiceManager.getInstance().findServiceByInterface(AbsLoginPlugService.class.getName());
        if (loginUserService != null) {
            isTemporaryUser = loginUserService.isTemporaryUser();
        }
        return isTemporaryUser;
    }


    public static void toCompleteUserInfo(Context context) {
        AbsLoginPlugService loginUserService = (AbsLoginPlugService) MicroServiceManager.getInstance().findServiceByInterface(AbsLoginPlugService.class.getName());
        if (loginUserService != null) {
            loginUserService.gotoCompleteUserInfoViewController(context);
        }
    }

    /**
     * The constructor is private and throws, so the class is used only through its static methods.
     */
    private TemporaryUserUtils() {
        throw new UnsupportedOperationException("u can't initialize me");
    }

}
