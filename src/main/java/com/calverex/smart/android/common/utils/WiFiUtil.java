package com.calverex.smart.android.common.utils;

import android.content.Context;

import com.calverex.smart.base.utils.ThingNetworkUtils;

/**
 * Wi-Fi facts of the phone.
 */
public final class WiFiUtil {
    private WiFiUtil() {
    }

    /** The name of the Wi-Fi the phone is on, without quotes; "" when it is on none. */
    public static String getCurrentSSID(Context context) {
        return ThingNetworkUtils.getSSID();
    }

    /** Whether the phone's Wi-Fi is switched on. */
    public static boolean isWifiOpen(android.net.wifi.WifiManager wifiManager) {
        return wifiManager != null && wifiManager.isWifiEnabled();
    }
}
