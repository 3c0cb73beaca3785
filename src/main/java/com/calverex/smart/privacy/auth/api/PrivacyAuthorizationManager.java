package com.calverex.smart.privacy.auth.api;

import android.content.Context;

import com.calverex.smart.api.MicroContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Whether the user allows the app to collect usage data. The answer is kept in the app's
 * settings (off until the user agrees) and observers are told when it changes.
 */
public final class PrivacyAuthorizationManager {
    private static final String PREFS = "thing_privacy_auth";
    private static final String KEY_STATUS = "data_collect_authorized";

    public interface AuthStatusChangeObserver {
        void onChanged(Boolean authorized);
    }

    private static final PrivacyAuthorizationManager INSTANCE = new PrivacyAuthorizationManager();
    private final List<AuthStatusChangeObserver> observers = new CopyOnWriteArrayList<>();

    private PrivacyAuthorizationManager() {
    }

    public static PrivacyAuthorizationManager getInstance() {
        return INSTANCE;
    }

    public boolean currentAuthorizationStatus() {
        return MicroContext.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(KEY_STATUS, false);
    }

    /** Records the user's answer and tells the observers. */
    public void updateAuthorizationStatus(boolean authorized) {
        MicroContext.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_STATUS, authorized).apply();
        for (AuthStatusChangeObserver observer : observers) {
            observer.onChanged(authorized);
        }
    }

    public void registerAuthStatusChangeObserver(AuthStatusChangeObserver observer) {
        observers.add(observer);
    }
}
