package com.calverex.smart.commonbiz.api.login;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

/**
 * Tells the bundles that registered of the user's log-in and log-out.
 */
public abstract class AbsLoginEventService extends MicroService {

    public interface LoginEventCallback {
        void onLogin();

        void onLogout();
    }

    public abstract void registerLoginEventCallbacks(LoginEventCallback callback);

    public abstract void unregisterLoginEventCallbacks(LoginEventCallback callback);

    public abstract void onLogin(Context context);

    public abstract void onLogout(Context context);

    /** The session is gone (for example on a page that needs a login): sign in again. */
    public abstract void reLogin(Context context);

    /** The same, telling the user first that the session has expired when showTip. */
    public abstract void reLogin(Context context, boolean showTip);

    /** Opens the sign-in, with what the page that asks for it hands on. */
    public abstract void goLogin(Context context, android.os.Bundle bundle);
}
