/*
 * Exposes Bluetooth adapter state changes as a process-wide LiveData shared through a holder
 * singleton. While it has active observers, a receiver for ACTION_STATE_CHANGED is registered on
 * the SDK application context, and it is removed again when observers leave. Each matching
 * broadcast posts 0 to the shared instance, so the value carries no on/off state and only signals
 * that a change happened.
 */
package com.calverex.smart.activator.ui.kit.utils

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.LiveData
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.sdk.ThingSdk

class BluetoothLiveData : LiveData<Int>() {

    private val bluetoothReceiver: BluetoothReceiver by lazy {
        BluetoothReceiver()
    }

    private val bluetoothFilter: IntentFilter by lazy {
        IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        }
    }

    override fun onActive() {
        super.onActive()
        logd("onActive", TAG)
        ThingSdk.getApplication().registerReceiver(bluetoothReceiver, bluetoothFilter)
    }

    override fun onInactive() {
        super.onInactive()
        logd("onInactive", TAG)
        // This undoes the registration made in onActive, because LiveData calls the two in
        // alternation.
        ThingSdk.getApplication().unregisterReceiver(bluetoothReceiver)
    }

    //静态内部类单例模式，只有在被调用的时候内部类才会被加载，jvm保证了instance只被创建一次，并且保证可见性，使用final，无锁，简洁
    object BluetoothLiveDataHolder {
        val INSTANCE = BluetoothLiveData()
    }

    private class BluetoothReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            logd("BluetoothReceiver::onReceive:[action=${intent?.action}]", TAG)
            if (BluetoothAdapter.ACTION_STATE_CHANGED == intent?.action) {
                // The receiver posts to the shared instance and not to the object that registered
                // it. postValue hands the value to observers on the main thread.
                instance.postValue(0)
            }
        }

    }

    companion object {

        private const val TAG = "BluetoothLiveData"

        /**
         * This returns the holder's single INSTANCE, which every caller and the receiver share.
         */
        val instance: BluetoothLiveData
            get() = BluetoothLiveDataHolder.INSTANCE
    }
}
