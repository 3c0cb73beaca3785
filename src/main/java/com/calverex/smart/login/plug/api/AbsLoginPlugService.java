package com.calverex.smart.login.plug.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

/**
 * The login bundle's service for other bundles: whether the signed-in user is a temporary
 * (experience) user, and the screens that turn such a user into a full one or log them out.
 * Callers treat a missing service as "not a temporary user".
 */
public abstract class AbsLoginPlugService extends MicroService {

    public abstract boolean isTemporaryUser();

    public abstract void gotoCompleteUserInfoViewController(Context context);

    public abstract void gotoLogoutTemporaryUser(Context context);

    public abstract void gotoLogoutUser(Context context);
}
