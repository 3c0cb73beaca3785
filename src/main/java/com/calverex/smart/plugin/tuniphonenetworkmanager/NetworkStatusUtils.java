/*
 * Sorts the active connection into a NetworkType and reports signal strength in dBm.
 * getNetworkType reads the active NetworkInfo from ConnectivityManager. getMobileNetworkSignal
 * builds on it: it answers the Wi-Fi and no-network cases at once and otherwise registers a
 * PhoneStateListener. That listener lives in one static field shared by all callers, and each new
 * registration removes the previous one first, so at most one cell-signal listener is live through
 * this class. removePhoneStateListener unregisters the listener and clears the field.
 */
package com.calverex.smart.plugin.tuniphonenetworkmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellSignalStrength;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * The phone's network type and signal strength.
 */
class NetworkStatusUtils {

    /**
     * Each constant carries the lowercase string sent to pages, which getNetworkTypeValue reads.
     */
    enum NetworkType {
        NONE("none"), WIFI("wifi"), MOBILE_2G("2g"), MOBILE_3G("3g"), MOBILE_4G("4g"), MOBILE_5G("5g"), UNKNOWN("unknown");

        private final String value;

        NetworkType(String value) {
            this.value = value;
        }

        public String getNetworkTypeValue() {
            return value;
        }
    }

    interface ISignalStrengthCallback {
        void onSignalStrength(double signalStrength);
    }

    /**
     * Static, so it outlives a single call and is shared across contexts; it is null when nothing
     * is registered here.
     */
    private static PhoneStateListener sPhoneStateListener;

    /**
     * A null context, a missing ConnectivityManager, or no connected active network each yield
     * NONE.
     */
    static NetworkType getNetworkType(Context context) {
        ConnectivityManager connMgr = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connMgr == null ? null : connMgr.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        // Ethernet is reported as WIFI too, so callers cannot tell the two apart.
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NetworkType.WIFI;
        }
        // Any other transport becomes UNKNOWN before the switch, because the subtype is only
        // mapped for mobile connections.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.UNKNOWN;
        }
        // Maps the radio technology to a generation. For example, NETWORK_TYPE_HSPAP gives
        // MOBILE_3G, NETWORK_TYPE_NR gives MOBILE_5G, and any unlisted subtype gives UNKNOWN.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkType.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetworkType.MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN is grouped with LTE as 4G.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NetworkType.MOBILE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.MOBILE_5G;
            default:
                return NetworkType.UNKNOWN;
        }
    }

    /**
     * The signal strength in dBm: the Wi-Fi RSSI on Wi-Fi, else the cell signal as the phone reports
     * it (possibly more than once); 0 without a network.
     */
    @SuppressLint("MissingPermission")
    static void getMobileNetworkSignal(Context context, ISignalStrengthCallback signalCallback) {
        NetworkType type = getNetworkType(context);
        if (type == NetworkType.WIFI) {
            // Reports once and returns. A null WifiManager or null connection info gives 0;
            // otherwise it gives the RSSI, for example -55.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            signalCallback.onSignalStrength(wifiManager == null || wifiManager.getConnectionInfo() == null
                    ? 0 : wifiManager.getConnectionInfo().getRssi());
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Reached for NONE, or for a mobile or UNKNOWN type with no TelephonyManager. In either
        // case it reports 0 once, synchronously.
        if (type == NetworkType.NONE || telephonyManager == null) {
            signalCallback.onSignalStrength(0);
            return;
        }
        // Unregisters any earlier listener first, so the static field never loses track of a live
        // registration.
        removePhoneStateListener(context);
        sPhoneStateListener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                List<CellSignalStrength> strengths = signalStrength.getCellSignalStrengths();
                // Only the first CellSignalStrength counts, and an empty list gives 0. For
                // example, a list holding -95 dBm and then -100 dBm reports -95.
                signalCallback.onSignalStrength(strengths.isEmpty() ? 0 : strengths.get(0).getDbm());
            }
        };
        // Results arrive through onSignalStrengthsChanged after this returns, and keep arriving
        // until removePhoneStateListener runs.
        telephonyManager.listen(sPhoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    static void removePhoneStateListener(Context context) {
        // Does nothing when no listener is held or no context is given; with a null context the
        // field keeps its listener.
        if (sPhoneStateListener == null || context == null) {
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(sPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        // Cleared even when no TelephonyManager was found, so a later call does not try again.
        sPhoneStateListener = null;
    }
}
