/*
 * Gives no-op defaults for the IDeviceUiListener callbacks and adds a position-aware bind that
 * forwards to the plain bind.
 */
package com.calverex.smart.device.list.api.ui

import android.view.View

abstract class DeviceUiListener2(): IDeviceUiListener {
    override fun onViewCreated(view: View) {

    }
    open fun onViewBind(view: View, position: Int) {
        onViewBind(view)
    }
    override fun onViewBind(view: View) {
    }
    override fun onViewRecycled(view: View) {
    }
}
