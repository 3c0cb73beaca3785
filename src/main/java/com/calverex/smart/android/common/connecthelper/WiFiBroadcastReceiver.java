/*
 * Broadcast receiver that reports when the device has joined one given Wi-Fi network. For each
 * network-state-changed broadcast saying the network is connected, it takes the active network
 * from ConnectivityManager. It compares the unquoted SSID first from the NetworkInfo extra info,
 * then from WifiManager's connection info, and passes the network to the callback on a match. A
 * connection that doesn't match is only logged.
 */
package com.calverex.smart.android.common.connecthelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;

public class WiFiBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "WiFiBroadcastReceiver";
    private final String targetSSID;
    private final INetConnectResultCallback callback;
    /**
     * Receives the active Network once the target SSID is seen connected; the Network is null when
     * ConnectivityManager could not be obtained.
     */
    public interface INetConnectResultCallback{
        void onConnectSuccess(Network network);
    }

    public WiFiBroadcastReceiver(String targetSSID, INetConnectResultCallback callback) {
        this.targetSSID = targetSSID;
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (networkInfo != null && networkInfo.isConnected()) {
                ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                Network network = null;
                if (connManager != null) {
                    // This is whatever the system reports as the default active network right now,
                    // not a network taken from the broadcast itself.
                    network = connManager.getActiveNetwork();
                } else {
                    L.e(TAG, "[onReceive] connManager is null!");
                }
                String extraInfo = networkInfo.getExtraInfo();
                L.i(TAG, "onReceive: wifi connected:" + extraInfo);
                // Extra info can come wrapped in quotes, e.g. "Home"; stripping them lets it match
                // a plain targetSSID of Home.
                String tempExtraInfo = removeQuotationMarks(extraInfo);
                if (TextUtils.equals(tempExtraInfo, this.targetSSID)) {
                    if (null != this.callback) this.callback.onConnectSuccess(network);
                } else {
                    // Fallback when the extra info is absent or doesn't match: ask WifiManager for
                    // the SSID of the current connection.
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null) {
                        String ssid = wifiInfo.getSSID();
                        L.i(TAG, "onReceive: wifi connected: " + ssid + ", targetSSID: " + this.targetSSID);
                        String tempSSID = removeQuotationMarks(ssid);
                        if (TextUtils.equals(tempSSID, this.targetSSID)) {
                            if (null != this.callback) this.callback.onConnectSuccess(network);
                        } else {
                            L.e(TAG, "onReceive: wifi connected: " + tempSSID + " not match targetSSID: " + this.targetSSID);
                        }
                    }
                }


            }
        }
    }

    private String removeQuotationMarks(String originalString) {
        String tempString = originalString;
        if (TextUtils.isEmpty(tempString)) {
            tempString = "";
        } else {
            // Quotes are removed only when the string is longer than 2, so a bare pair of quotes
            // stays as it is; null or empty input becomes "" so the comparison never sees null.
            if (tempString.startsWith("\"") && tempString.endsWith("\"") && tempString.length() > 2) {
                tempString = tempString.substring(1, tempString.length() - 1);
            }
        }
        return tempString;
    }
}
