/*
 * Two checks on the capabilities of the active network. Each returns false when the connectivity
 * service is missing or ACCESS_NETWORK_STATE is not granted. Each also returns false when there is
 * no active network, or when a SecurityException blocks reading the network or its capabilities.
 */
package com.calverex.smart.scene.execute

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.core.content.ContextCompat

object ExecuteNetUtils {
    fun isConnectedButNoInternet(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (cm == null || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            return false
        }

        val activeNetwork: Network? = try {
            cm.activeNetwork
        } catch (_: SecurityException) {
            null
        }
        val capabilities: NetworkCapabilities? = activeNetwork?.let {
            try {
                cm.getNetworkCapabilities(it)
            } catch (_: SecurityException) {
                null
            }
        }

        if (capabilities == null) {
            return false
        }

        // INTERNET means the network claims internet access, while VALIDATED means the system
        // confirmed it actually reaches the internet. The result is true only for a claimed but
        // unconfirmed network.
        val isConnected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val hasInternet = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

        return isConnected && !hasInternet
    }

    fun isConnectedViaWifi(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (cm == null || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            return false
        }

        val activeNetwork: Network? = try {
            cm.activeNetwork
        } catch (_: SecurityException) {
            null
        }
        val capabilities: NetworkCapabilities? = activeNetwork?.let {
            try {
                cm.getNetworkCapabilities(it)
            } catch (_: SecurityException) {
                null
            }
        }

        if (capabilities == null) {
            return false
        }

        // This checks transport only, so a Wi-Fi network without working internet still returns
        // true.
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }
}
