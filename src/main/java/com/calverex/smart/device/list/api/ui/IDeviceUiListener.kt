package com.calverex.smart.device.list.api.ui

import android.view.View

/** Hears a device card's view being created, bound to a device and recycled. */
interface IDeviceUiListener {
    fun onViewCreated(view: View)

    fun onViewBind(view: View)

    fun onViewRecycled(view: View)
}
