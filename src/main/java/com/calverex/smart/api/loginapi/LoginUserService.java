package com.calverex.smart.api.loginapi;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

/** The login bundle's service about the signed-in user, found through MicroContext. */
public abstract class LoginUserService extends MicroService {
    /** Whether the user is a temporary (guest) account that has not completed sign-up. */
    public abstract boolean isTemporaryUser();

    /** Opens the page where a guest completes the account information. */
    public abstract void gotoCompleteUserInfoViewController(Context context);
}
