package com.calverex.stencil.utils;

import com.calverex.smart.android.user.api.ILogoutCallback;
import com.calverex.smart.home.sdk.ThingHomeSdk;

/**
 * The user's session with the cloud.
 */
public class LoginHelper {
    /** Ends the user's session on the server; the callback hears how it went. */
    public static void logoutServer(ILogoutCallback callback) {
        ThingHomeSdk.getUserInstance().logout(callback);
    }
}
