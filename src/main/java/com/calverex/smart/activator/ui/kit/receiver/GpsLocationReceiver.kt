/*
 * A broadcast receiver that acts on each location providers change. It reads the current location
 * state through AutoScanActivatorHelper, logs it and passes it to the one listener that has been
 * set.
 */
package com.calverex.smart.activator.ui.kit.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager

import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.ui.kit.listener.HardwareModuleStateListener
import com.calverex.smart.activator.ui.kit.utils.AutoScanActivatorHelper

/**
 * Hears the location providers' changes and reports the location state to one listener.
 */
class GpsLocationReceiver : BroadcastReceiver() {

    private var mLocationStateListener: HardwareModuleStateListener? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        intent ?: return
        // A null context is ignored, and so is any other action, so the listener hears only
        // provider changes.
        if (LocationManager.PROVIDERS_CHANGED_ACTION == intent.action && context != null) {
            val state = AutoScanActivatorHelper.obtainLocationState(context)
            logd("location state changed, state: $state")
            mLocationStateListener?.onHardwareModuleStateChanged(state)
        }
    }

    /**
     * Replaces any earlier listener; until one is set, changes are only logged.
     */
    fun setLocationModuleStateChangeListener(listener: HardwareModuleStateListener) {
        mLocationStateListener = listener
    }
}
