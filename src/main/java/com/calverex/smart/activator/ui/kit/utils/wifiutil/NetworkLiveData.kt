/*
 * A LiveData singleton whose broadcast receiver is registered on the application only while the
 * LiveData has active observers. Each Wi-Fi state, network state or connectivity broadcast sets
 * the value to whether Wi-Fi is enabled, read fresh from NetworkUtils.
 */
package com.calverex.smart.activator.ui.kit.utils.wifiutil

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import androidx.lifecycle.LiveData
import com.calverex.smart.sdk.ThingSdk

/**
 * Signals each change of the phone's network (Wi-Fi radio on/off, a network joined or left) while
 * observed; the value is whether Wi-Fi is on.
 */
class NetworkLiveData private constructor() : LiveData<Boolean>() {

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The value is set directly rather than posted, because onReceive of a receiver
            // registered without a handler runs on the main thread.
            value = NetworkUtils.isEnabled()
        }
    }

    override fun onActive() {
        val filter = IntentFilter().apply {
            addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            @Suppress("DEPRECATION")
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        }
        ThingSdk.getApplication().registerReceiver(receiver, filter)
    }

    override fun onInactive() {
        ThingSdk.getApplication().unregisterReceiver(receiver)
    }

    companion object {
        /**
         * Lazy and shared, so every observer relies on the one registration.
         */
        val instance: NetworkLiveData by lazy { NetworkLiveData() }
    }
}
