// Stand-in for Login with Amazon (a sign-in service not served by Maven Central): the stand-in keeps no
// Amazon profiles, so fetch answers an error (the caller goes on without a name and e-mail).
package com.amazon.identity.auth.device.api.authorization;

import android.content.Context;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

public class User {
    private final String userName;
    private final String userEmail;

    public User(String userName, String userEmail) {
        this.userName = userName;
        this.userEmail = userEmail;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public static void fetch(Context context, Listener<User, AuthError> listener) {
        listener.onError(new AuthError("no Amazon profile is kept for this sign-in"));
    }
}
