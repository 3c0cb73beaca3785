package com.calverex.smart.personal.logout.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

/**
 * Logs the user out of the app: the cloud session, the sign-in plugins, and back to the sign-in.
 */
public abstract class AbsLogoutService extends MicroService {
    public abstract void logout(Context context);
}
