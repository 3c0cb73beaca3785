/*
 * Wraps a BluetoothStateReceiver that is registered for Bluetooth adapter state broadcasts between
 * start and stop. The listener is kept here, so it reaches the receiver whether it is set before
 * or after start.
 */
package com.calverex.smart.activator.ui.kit.monitor

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.IntentFilter

import com.calverex.smart.activator.ui.kit.listener.HardwareModuleStateListener
import com.calverex.smart.activator.ui.kit.receiver.BluetoothStateReceiver

/**
 * Reports Bluetooth on/off changes through BluetoothStateReceiver.
 */
class BluetoothHardwareStateMonitor constructor(val context: Context) :
    IHardwareModuleStateMonitor {

    private var mBluetoothStateReceiver: BluetoothStateReceiver? = null

    /**
     * Kept so that a receiver made later in start still gets the listener.
     */
    private var mListener: HardwareModuleStateListener? = null

    override fun start() {
        // The receiver is made once and reused by later starts; stop leaves it in place.
        if (mBluetoothStateReceiver == null) {
            mBluetoothStateReceiver = BluetoothStateReceiver()
            mListener?.let { mBluetoothStateReceiver!!.setBluetoothModuleStateChangeListener(it) }
        }
        context.registerReceiver(mBluetoothStateReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    override fun stop() {
        if (mBluetoothStateReceiver != null) {
            context.unregisterReceiver(mBluetoothStateReceiver)
        }
    }

    override fun setListener(listener: HardwareModuleStateListener) {
        mListener = listener
        mBluetoothStateReceiver?.setBluetoothModuleStateChangeListener(listener)
    }

}
