package com.calverex.smart.commonbiz.login;

import android.content.Context;
import android.content.Intent;

import com.calverex.smart.commonbiz.api.login.AbsLoginEventService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The login event service the route table names: keeps the bundles' callbacks and tells each of
 * them, in the order they registered, when the user logs in or out.
 */
public class LoginEventServiceImpl extends AbsLoginEventService {

    private final List<LoginEventCallback> callbacks = new CopyOnWriteArrayList<>();

    @Override
    public void registerLoginEventCallbacks(LoginEventCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void unregisterLoginEventCallbacks(LoginEventCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void onLogin(Context context) {
        for (LoginEventCallback callback : callbacks) {
            callback.onLogin();
        }
    }

    @Override
    public void onLogout(Context context) {
        for (LoginEventCallback callback : callbacks) {
            callback.onLogout();
        }
    }

    /** Tells the callbacks of the logout and opens the app's start (sign-in) screen afresh. */
    @Override
    public void reLogin(Context context) {
        onLogout(context);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void reLogin(Context context, boolean showTip) {
        if (showTip) {
            android.widget.Toast.makeText(context, com.calverex.smart.base.R.string.login_session_expired,
                    android.widget.Toast.LENGTH_SHORT).show();
        }
        reLogin(context);
    }

    /** Opens the app's start (sign-in) screen with the bundle as its extras. */
    @Override
    public void goLogin(Context context, android.os.Bundle bundle) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
