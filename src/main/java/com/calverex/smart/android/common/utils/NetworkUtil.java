/*
 * Reports whether the phone has a connected network and, if so, whether it is Wi-Fi or mobile, by
 * reading the active network from ConnectivityManager. networkAvailable and getNetConnType each do
 * their own lookup. A null context, a missing manager, or an active network that is absent or not
 * connected gives false or "none".
 */
package com.calverex.smart.android.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the phone has a connected network.
 */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    public static boolean networkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Same answer as networkAvailable, under a second name.
     */
    public static boolean isNetworkAvailable(Context context) {
        return networkAvailable(context);
    }

    /** Whether the connected network is a mobile one. */
    public static boolean isMobile(Context context) {
        return "mobile".equals(getNetConnType(context));
    }

    /** "wifi", "mobile", or "none" when no network is connected. */
    public static String getNetConnType(Context context) {
        // A null context leaves the manager null, so the lookup ends at "none" below.
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Every connected type other than TYPE_WIFI, Ethernet included, is reported as "mobile",
        // so isMobile is true for it as well.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
