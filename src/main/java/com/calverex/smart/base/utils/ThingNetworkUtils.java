package com.calverex.smart.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.api.MicroContext;

/**
 * The phone's network state, read from the application's connectivity and Wi-Fi services.
 */
public final class ThingNetworkUtils {

    private ThingNetworkUtils() {
    }

    public static boolean isAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isAvailable();
    }

    public static boolean isConnected() {
        return NetworkUtil.networkAvailable(MicroContext.getApplication());
    }

    /**
     * The SSID of the Wi-Fi the phone is joined to, without quotes; "" when none.
     */
    public static String getSSID() {
        Context ctx = MicroContext.getApplication();
        WifiManager wifi = ctx == null ? null : (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        return ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"") ? ssid.substring(1, ssid.length() - 1) : ssid;
    }

    private static NetworkInfo activeNetwork() {
        Context ctx = MicroContext.getApplication();
        ConnectivityManager manager = ctx == null ? null : (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
