/*
 * Reads the current Wi-Fi state through system services, usually via the SDK application context.
 * It can report whether Wi-Fi is enabled, the band of the connected network, the connected SSID
 * and the active network. The band checks return false whenever no location permission is granted,
 * without reading the frequency.
 */
package com.calverex.smart.device.net.ui.wifiutil

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import com.calverex.smart.device.net.ui.extension.is24GHz
import com.calverex.smart.device.net.ui.extension.is5GHz
import com.calverex.smart.sdk.ThingSdk

object NetworkUtils {

    const val EMPTY_SSID = ""

    private const val UNKNOWN_SSID = "<unknown ssid>"

    /**
     * Returns the connected frequency, or -1 when there is no connection info.
     */
    private fun getWifiConnectedFrequency(): Int {
        val wifiManager =
            ThingSdk.getApplication().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo: WifiInfo? = wifiManager.connectionInfo
        if (wifiInfo == null) {
            // -1 is in neither band range, so is5G and is24G both give false.
            return -1
        }
        return wifiInfo.frequency
    }

    fun isEnabled(): Boolean {
        val manager: WifiManager? =
            (ThingSdk.getApplication() as Context).applicationContext.getSystemService(
                Context.WIFI_SERVICE
            ) as WifiManager?
        return manager?.isWifiEnabled!!
    }

    fun is5G(): Boolean {
        val isLocationAllow =
            PermissionUtil.checkOneLocationPermission(ThingSdk.getApplication() as Context)
        return if (!isLocationAllow) {
            false
        } else {
            // For example, a frequency of 5180 gives true here, and 2437 gives true in is24G.
            getWifiConnectedFrequency().is5GHz()
        }

    }

    fun is24G(): Boolean {
        val isLocationAllow =
            PermissionUtil.checkOneLocationPermission(ThingSdk.getApplication() as Context)
        return if (!isLocationAllow) {
            false
        } else {
            getWifiConnectedFrequency().is24GHz()
        }
    }

    /**
     * Uses the given context's application context, not the SDK application.
     */
    fun getConnectedWifiSSID(context: Context): String {
        val wifiManager =
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiManager.connectionInfo
        // Removes the quotes Android puts around a UTF-8 SSID: "\"Home\"" becomes "Home". An unquoted
        // name, such as the system's "<unknown ssid>", is kept as it is. UNKNOWN_SSID is also
        // returned when connectionInfo is null.
        val ssid = wifiInfo?.let {
            wifiInfo.ssid.removeSurrounding("\"")
        } ?: UNKNOWN_SSID
        return ssid
    }

    fun getActiveNetwork(): Network? {
        val connectivityManager =
            ThingSdk.getApplication().applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Null when the system has no default network.
        return connectivityManager.getActiveNetwork()
    }


}
