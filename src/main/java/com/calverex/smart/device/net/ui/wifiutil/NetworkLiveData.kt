/*
 * One shared LiveData instance holds the phone's active network type. Its broadcast receiver
 * writes into that instance, and the active/inactive callbacks register and unregister the
 * receiver on the application. The receiver and filter are created lazily on the first activation
 * and reused afterwards. Because of that, the object unregistered is the same one that was
 * registered.
 */
package com.calverex.smart.device.net.ui.wifiutil

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.lifecycle.LiveData
import com.calverex.smart.api.logger.LogUtil
import com.calverex.smart.sdk.ThingSdk

/**
 * Process-wide singleton: the phone's network type (ConnectivityManager.TYPE_*, -1 when none) on each
 * connectivity change. The receiver is registered only while the LiveData has active observers.
 */
class NetworkLiveData : LiveData<Int>() {
    private val networkReceiver: NetworkReceiver by lazy {
        NetworkReceiver()
    }
    private val networkFilter: IntentFilter by lazy {
        IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
    }

    companion object {
        private const val TAG = "NetworkLiveData"

        @JvmStatic
        fun getInstance(): NetworkLiveData {
            return NetworkLiveDataHolder.INSTANCE
        }
    }

    /**
     * Keeping the instance in a nested object delays building it until getInstance first reads
     * INSTANCE.
     */
    object NetworkLiveDataHolder {
        val INSTANCE = NetworkLiveData()
    }

    private class NetworkReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LogUtil.d(TAG, "NetworkReceiver::onReceive:[action=${intent?.action}]")
            val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            // postValue hands the value to observers on the main thread, since onReceive is a
            // broadcast callback. A missing service or no active network gives -1.
            getInstance().postValue(manager?.activeNetworkInfo?.type ?: -1)
        }
    }

    override fun onActive() {
        super.onActive()
        ThingSdk.getApplication().registerReceiver(networkReceiver, networkFilter)
    }

    override fun onInactive() {
        super.onInactive()
        ThingSdk.getApplication().unregisterReceiver(networkReceiver)
    }
}
