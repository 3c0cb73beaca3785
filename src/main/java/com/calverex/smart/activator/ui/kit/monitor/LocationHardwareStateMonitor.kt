/*
 * Watches location provider changes with a broadcast receiver. start registers it with the context
 * and stop unregisters it. The listener is handed to the receiver whenever both exist, so it can
 * be set before or after start.
 */
package com.calverex.smart.activator.ui.kit.monitor

import android.content.Context
import android.content.IntentFilter

import com.calverex.smart.activator.ui.kit.listener.HardwareModuleStateListener
import com.calverex.smart.activator.ui.kit.receiver.GpsLocationReceiver

class LocationHardwareStateMonitor constructor(val context: Context) :
    IHardwareModuleStateMonitor {

    /**
     * Created on the first start and kept afterwards, so later starts register the same instance
     * again.
     */
    private var mLocationStateReceiver: GpsLocationReceiver? = null

    private var mListener: HardwareModuleStateListener? = null

    override fun start() {
        if (mLocationStateReceiver == null) {
            mLocationStateReceiver = GpsLocationReceiver()
            // Applies a listener that setListener stored before any receiver existed.
            mListener?.let { mLocationStateReceiver!!.setLocationModuleStateChangeListener(it) }
        }
        val locationIntentFilter: IntentFilter = IntentFilter().also {
            // This is the platform's location providers-changed broadcast, sent when location
            // providers are turned on or off.
            it.addAction("android.location.PROVIDERS_CHANGED")
        }
        context.registerReceiver(mLocationStateReceiver, locationIntentFilter)
    }

    override fun stop() {
        // The receiver is not cleared here, so the next start reuses it.
        if (mLocationStateReceiver != null) {
            context.unregisterReceiver(mLocationStateReceiver)
        }
    }

    override fun setListener(listener: HardwareModuleStateListener) {
        // Before start there is no receiver, so the listener is kept and applied when it is created.
        mListener = listener
        if (mLocationStateReceiver != null) {
            mLocationStateReceiver!!.setLocationModuleStateChangeListener(listener)
        }
    }

}
