/*
 * Turns Wi-Fi system broadcasts into typed listener calls. onReceive checks the intent action,
 * reads that action's extra and calls the matching OnReceiveBroadcastListener method. Only one
 * listener is held, set through setOnReceiveBroadcastListener. Until it is set, events are only
 * logged. DefaultOnReceiveBroadcastListener gives no-op bodies, so a subclass such as Wifi
 * overrides just the events it needs.
 */
package com.calverex.smart.device.net.ui.wifiutil

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.NetworkInfo
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import com.calverex.smart.android.common.utils.L

class WifiReceiver : BroadcastReceiver() {
    /**
     * One listener at a time; setting a new one replaces the old.
     */
    private var mListener: OnReceiveBroadcastListener? = null

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            WifiManager.WIFI_STATE_CHANGED_ACTION -> {
                val wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)
                // States outside the four handled here, such as WIFI_STATE_UNKNOWN, produce no
                // callback.
                when (wifiState) {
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
            }
            WifiManager.NETWORK_STATE_CHANGED_ACTION -> {
                val info: NetworkInfo? = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO)
                // Only the final CONNECTED and DISCONNECTED states are forwarded; intermediate
                // states such as CONNECTING, or a missing NetworkInfo extra, are ignored.
                if (NetworkInfo.State.DISCONNECTED == info?.state) {
                    L.d(TAG, "wifi disconnected")
                    mListener?.onWifiDisConnected()
                } else if (NetworkInfo.State.CONNECTED == info?.state) {
                    L.d(TAG, "wifi connected")
                    mListener?.onWifiConnected()
                }
            }
            WifiManager.SUPPLICANT_STATE_CHANGED_ACTION -> {
                val netNewState: SupplicantState? = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE)
                L.d(TAG, "netNewState: $netNewState")
                // A broadcast without a SupplicantState extra is logged as null and not forwarded.
                netNewState?.let { mListener?.onWifiEnterNewState(it) }
            }
            WifiManager.SCAN_RESULTS_AVAILABLE_ACTION -> {
                val isSuccess = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false)
                // EXTRA_RESULTS_UPDATED is false when the scan did not refresh the results, so
                // stale results produce no callback.
                if (isSuccess) {
                    mListener?.onWifiScanResult()
                }
            }
        }
    }

    /**
     * Must be called before broadcasts arrive, or those events are dropped after logging.
     */
    fun setOnReceiveBroadcastListener(listener:OnReceiveBroadcastListener) {
        mListener = listener
    }

    interface OnReceiveBroadcastListener {
        fun onWifiDisabling()

        fun onWifiDisabled()

        fun onWifiEnabling()

        fun onWifiEnabled()

        fun onWifiConnected()

        fun onWifiDisConnected()

        fun onWifiScanResult()

        fun onWifiEnterNewState(newState: SupplicantState)
    }

    /**
     * Open no-op adapter: every method is empty, so subclasses override only the events they
     * handle.
     */
    open class DefaultOnReceiveBroadcastListener : OnReceiveBroadcastListener {
        override fun onWifiDisabling() {
        }

        override fun onWifiDisabled() {
        }

        override fun onWifiEnabling() {
        }

        override fun onWifiEnabled() {
        }

        override fun onWifiConnected() {
        }

        override fun onWifiDisConnected() {
        }

        override fun onWifiScanResult() {
        }

        override fun onWifiEnterNewState(newState: SupplicantState) {
        }
    }

    companion object {
        /**
         * Log tag shared by every L.d call in onReceive.
         */
        const val TAG = "WifiReceiver"
    }

}
