package com.calverex.smart.android.tangram.utils;

import android.content.Context;
import android.os.Looper;

public final class Util {

    private Util() {
    }

    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * The id the stored config files are tagged with: the app's user id on this device.
     */
    public static int getAppId(Context ctx) {
        return ctx.getApplicationInfo().uid;
    }
}
