/*
 * Turns Bluetooth adapter state-change broadcasts into a HardwareModuleState and passes it to at
 * most one listener. The state is recomputed through AutoScanActivatorHelper and is not read from
 * the intent extras. Broadcasts that arrive before a listener is set are only logged.
 */
package com.calverex.smart.activator.ui.kit.receiver

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.ui.kit.listener.HardwareModuleStateListener
import com.calverex.smart.activator.ui.kit.utils.AutoScanActivatorHelper

class BluetoothStateReceiver : BroadcastReceiver()  {

    private var mBleStateListener: HardwareModuleStateListener? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        intent ?: return
        intent.action ?: return
        if (BluetoothAdapter.ACTION_STATE_CHANGED == intent.action) {
            val state = AutoScanActivatorHelper.obtainBluetoothState(context!!)
            logd("bluetooth state changed, state: $state")
            mBleStateListener?.onHardwareModuleStateChanged(state)
        }
    }

    /**
     * Keeps a single listener, so each call replaces the one set before it.
     */
    fun setBluetoothModuleStateChangeListener(listener: HardwareModuleStateListener) {
        mBleStateListener = listener
    }

}
