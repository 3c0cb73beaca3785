package com.calverex.smart.activator;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** The phone's Wi-Fi as the pairing tests set it (Robolectric's Wi-Fi manager): the network it is on, and the system's word of it. */
public final class PhoneWifi {
    private PhoneWifi() {
    }

    /** The phone is on this network in this state: the connection info the pages read. The test may add its band. */
    public static WifiInfo on(Context app, String ssid, SupplicantState state) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setSupplicantState(state);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        return info;
    }

    /** The phone joined this network, and the system tells the receivers (the connection in networkState). */
    public static void joined(Context app, String ssid, SupplicantState state, NetworkInfo.State networkState) {
        on(app, ssid, state);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, networkState)));
    }
}
