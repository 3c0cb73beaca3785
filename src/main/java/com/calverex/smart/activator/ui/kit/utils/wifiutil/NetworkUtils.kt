package com.calverex.smart.activator.ui.kit.utils.wifiutil

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import com.calverex.smart.android.common.scanhelper.SmartWifiScanManager
import com.calverex.smart.sdk.ThingSdk

/**
 * The phone's Wi-Fi state as the pairing pages ask for it: radio on, joined to a network, and
 * whether that network is on the 5 GHz band.
 */
object NetworkUtils {

    private fun wifiManager(): WifiManager? =
        ThingSdk.getApplication().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?

    fun isEnabled(): Boolean = wifiManager()?.isWifiEnabled == true

    /**
     * True when the phone is joined to a Wi-Fi network whose frequency is in the 5 GHz band.
     */
    fun is5G(): Boolean {
        val info = wifiManager()?.connectionInfo ?: return false
        return SmartWifiScanManager.is5G(info.frequency)
    }

    fun hasConnectedWifi(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            ?: return false
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }
}
