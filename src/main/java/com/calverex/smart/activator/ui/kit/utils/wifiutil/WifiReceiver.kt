/*
 * Maps four Wi-Fi broadcasts to methods of a single listener: radio state changes, network connect
 * and disconnect, supplicant state changes and successful scans. Each
 * setOnReceiveBroadcastListener call replaces the one listener, and events are dropped while none
 * is set. DefaultOnReceiveBroadcastListener has empty bodies, so a subclass such as Wifi overrides
 * only the events it uses.
 */
package com.calverex.smart.activator.ui.kit.utils.wifiutil

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.NetworkInfo
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager

import com.calverex.smart.android.common.utils.L

/**
 * 描述:WiFi 广播
 */
class WifiReceiver : BroadcastReceiver() {

    /**
     * This stays null until set, and while it is null every event is only logged or ignored.
     */
    private var mListener: OnReceiveBroadcastListener? = null

    override fun onReceive(context: Context, intent: Intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION == intent.action) {
            // The fallback 0 equals WIFI_STATE_DISABLING, so a broadcast without the extra is
            // reported as disabling. WIFI_STATE_UNKNOWN matches no branch.
            when (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)) {
            WifiManager.WIFI_STATE_DISABLING -> {
                L.d(TAG, "wifi disabling")
                mListener?.onWifiDisabling()
            }
            WifiManager.WIFI_STATE_DISABLED -> {
                L.d(TAG, "wifi disabled")
                mListener?.onWifiDisabled()
            }
            WifiManager.WIFI_STATE_ENABLING -> {
                L.d(TAG, "wifi enabling")
                mListener?.onWifiEnabling()
            }
            WifiManager.WIFI_STATE_ENABLED -> {
                L.d(TAG, "wifi enabled")
                mListener?.onWifiEnabled()
            }
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION == intent.action) {
            // A missing NetworkInfo, or a state other than CONNECTED or DISCONNECTED (such as
            // CONNECTING), triggers no callback.
            val info =
                intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
            if (NetworkInfo.State.DISCONNECTED == info?.state) {
                L.d(TAG, "wifi disconnected")
                mListener?.onWifiDisConnected()
            } else if (NetworkInfo.State.CONNECTED == info?.state) {
                L.d(TAG, "wifi connected")
                mListener?.onWifiConnected()
            }
        } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION == intent.action) {
            val netNewState =
                intent.getParcelableExtra<SupplicantState>(WifiManager.EXTRA_NEW_STATE)
            L.d(TAG, "netNewState: $netNewState")
            // A missing new state is logged as null but not forwarded.
            if (null != netNewState) {
                mListener?.onWifiEnterNewState(netNewState)
            }
        } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION == intent.action) {
            val isSuccess = intent.getBooleanExtra(
                WifiManager.EXTRA_RESULTS_UPDATED,
                false
            )
            // The false default means a broadcast without the flag, or a failed scan, is not
            // forwarded.
            if (isSuccess) {
                mListener?.onWifiScanResult()
            }

        }
    }

    fun setOnReceiveBroadcastListener(listener: OnReceiveBroadcastListener) {
        mListener = listener
    }

    /**
     * Implements every listener method as a no-op.
     */
    open class DefaultOnReceiveBroadcastListener : OnReceiveBroadcastListener {
        override fun onWifiDisabled() {
        }

        override fun onWifiDisabling() {
        }

        override fun onWifiEnabling() {
        }

        override fun onWifiEnabled() {
        }

        override fun onWifiDisConnected() {
        }

        override fun onWifiConnected() {
        }

        override fun onWifiScanResult() {
        }

        override fun onWifiEnterNewState(newState: SupplicantState) {
        }
    }

    /**
     * Has one method per forwarded event, each called from onReceive.
     */
    interface OnReceiveBroadcastListener {
        fun onWifiDisabled()
        fun onWifiDisabling()
        fun onWifiEnabling()
        fun onWifiEnabled()
        fun onWifiDisConnected()
        fun onWifiConnected()
        fun onWifiScanResult()
        fun onWifiEnterNewState(newState: SupplicantState)
    }

    companion object {
        /**
         * Log tag for every message this receiver writes.
         */
        const val TAG = "WifiReceiver"
    }
}
