/*
 * Small Wi-Fi helpers: two read-only checks of the Wi-Fi radio and the active network, and a
 * helper that opens the system Wi-Fi settings screen. Each method handles a null Context by
 * returning false or doing nothing.
 */
package com.calverex.smart.activator.ui.kit.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

public final class NetUtil {

    private NetUtil() {
    }

    public static boolean isWifiDisabled(Context context) {
        if (null == context) {
            return false;
        }
        WifiManager mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // When the Wi-Fi service is unavailable this returns false, so "disabled" is reported only
        // when the manager exists and says Wi-Fi is off.
        return mWifiManager != null && !mWifiManager.isWifiEnabled();
    }

    public static boolean isWifiConnected(Context context) {
        if (null == context) {
            return false;
        }
        ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectMgr == null) {
            return false;
        }

        // Only the active network counts. A Wi-Fi link that is up while another network is active
        // gives false, and so does having no active network.
        NetworkInfo activeNetInfo = connectMgr.getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void useOtherWifi(Context context) {
        if (null == context) {
            return;
        }
        Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // resolveActivity keeps startActivity from running on devices with no matching settings
        // screen, where it would throw ActivityNotFoundException. The else branch rebuilds the
        // same intent and checks it again.
        if (wifiSettingsIntent.resolveActivity(context.getPackageManager()) != null) {
            // No FLAG_ACTIVITY_NEW_TASK is set, so callers are expected to pass an Activity
            // context.
            context.startActivity(wifiSettingsIntent);
        } else {
            wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (wifiSettingsIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(wifiSettingsIntent);
            }
        }
    }

    public static void jumpToWifiSettingPage(Context activity) {
        // Forwards to useOtherWifi, so this name has the same null handling and resolution check.
        useOtherWifi(activity);
    }
}
