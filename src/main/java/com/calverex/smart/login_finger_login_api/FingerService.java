package com.calverex.smart.login_finger_login_api;

import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.service.MicroService;

/**
 * Fingerprint sign-in, served by a sign-in bundle where the app carries one.
 */
public abstract class FingerService extends MicroService {

    public abstract FingerPlugin getFingerPlugin();

    public interface FingerPlugin {
        /** The account that signed in last. */
        String getLastLoginAccount();

        boolean isSupportFinger();

        /** Keeps the user's name, encrypted, for the next fingerprint sign-in. */
        void saveEncryptUserName(User user);
    }
}
