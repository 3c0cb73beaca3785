/*
 * While it has active observers, it keeps a broadcast receiver registered on the application for
 * location-provider change broadcasts. The registration ends once no observer is active.
 */
package com.calverex.smart.activator.ui.kit.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import androidx.lifecycle.LiveData
import com.calverex.smart.api.logger.LogUtil
import com.calverex.smart.sdk.ThingSdk

object GpsLiveData : LiveData<Boolean>() {
    private val TAG = "GpsLiveData"
    /**
     * A single lazily created receiver is reused, so the receiver that is unregistered is the same
     * one that was registered.
     */
    private val gpsReceiver by lazy { GpsReceiver() }
    private val gpsFilter by lazy { IntentFilter().apply { addAction(LocationManager.PROVIDERS_CHANGED_ACTION) } }

    override fun onActive() {
        super.onActive()
        LogUtil.d(TAG, "onActive")
        // LiveData calls onActive and onInactive in alternation, so each register is matched by
        // one unregister.
        ThingSdk.getApplication().registerReceiver(gpsReceiver, gpsFilter)
    }

    override fun onInactive() {
        super.onInactive()
        LogUtil.d(TAG, "onInactive")
        ThingSdk.getApplication().unregisterReceiver(gpsReceiver)
    }

    internal class GpsReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Logs the action of every broadcast it receives.
            LogUtil.d(TAG, "GpsReceiver::onReceive:[action=${intent?.action}]")
            if (LocationManager.PROVIDERS_CHANGED_ACTION == intent?.action) {
            }
        }
    }
}
