/*
 * Combines the lifecycle wrapper with empty view created, bind and recycled callbacks, so a
 * subclass overrides only the view or lifecycle hooks it needs.
 */
package com.calverex.smart.device.list.api

import android.view.View

import com.calverex.smart.device.list.api.ui.IDeviceUiListener
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper

open class SimpleDeviceUiListener : SimpleLifecycleWrapper(), IDeviceUiListener {
    override fun onViewCreated(view: View) {}
    override fun onViewBind(view: View) {}
    override fun onViewRecycled(view: View) {}
}
