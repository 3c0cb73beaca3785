/*
 * Process-wide LiveData that reports whether system GPS location is on. While it has active
 * observers, a broadcast receiver listens on the application context for provider changes. When
 * none remain, the receiver is unregistered. Each change posts a fresh check result, so there is
 * no value until the first broadcast arrives.
 */
package com.calverex.smart.device.net.ui.wifiutil

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import androidx.lifecycle.LiveData
import com.calverex.smart.api.logger.LogUtil
import com.calverex.smart.sdk.ThingSdk
import kotlin.jvm.JvmStatic

class GpsLiveData :LiveData<Boolean>() {
    /**
     * The receiver is created lazily and then kept as the same object, so onInactive unregisters
     * exactly the receiver that onActive registered.
     */
    private val gpsReceiver:GpsReceiver by lazy {
        GpsReceiver()
    }
    private val gpsFilter:IntentFilter by lazy {
        val filter=IntentFilter()
        filter.addAction("android.location.PROVIDERS_CHANGED")
        filter
    }
    private val tag="GpsLiveData"

    companion object {
        private const val TAG="NetworkLiveData"

        @JvmStatic
        fun getInstance(): GpsLiveData {
            return GpsLiveDataHolder.INSTANCE
        }

    }

    /**
     * INSTANCE is created on first access through getInstance.
     */
    object GpsLiveDataHolder{
        val INSTANCE=GpsLiveData()
    }

    private class GpsReceiver:BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
        LogUtil.d(TAG,"GpsReceiver::onReceive:[action=${intent?.action}]")
        if (LocationManager.PROVIDERS_CHANGED_ACTION == intent?.action) {
            //获取GPS是否打开
            val gpsOpen = PermissionUtil.checkSystemGPSLocation(context)
            // The receiver is a nested class with no outer reference, so it posts to the shared
            // instance. postValue lets the broadcast thread deliver the value to main-thread
            // observers.
            getInstance().postValue(gpsOpen)
        }
        }
    }

    override fun onActive() {
        super.onActive()
        LogUtil.d(tag, "onActive")
        // onActive and onInactive alternate, which keeps each register paired with one unregister.
        ThingSdk.getApplication().registerReceiver(gpsReceiver,gpsFilter)
    }

    override fun onInactive() {
        super.onInactive()
        LogUtil.d(tag, "onInactive")
        ThingSdk.getApplication().unregisterReceiver(gpsReceiver)
    }
}
