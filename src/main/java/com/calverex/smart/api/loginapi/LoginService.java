package com.calverex.smart.api.loginapi;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

/**
 * The login bundle's account actions that other bundles start.
 */
public abstract class LoginService extends MicroService {
    /**
     * Starts the account cancellation (log-off) flow of the current user.
     */
    public abstract void logoffUser(Context context);
}
