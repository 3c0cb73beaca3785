package com.calverex.smart.scene.lib.util

import com.calverex.smart.sdk.api.IDevListener

/**
 * Hands a device's dp reports (device id, dps JSON) to the scene's listener.
 */
class DeviceListener(private val listener: (String, String) -> Unit) : IDevListener {
    override fun onDpUpdate(devId: String, dpStr: String) {
        listener(devId, dpStr)
    }

    override fun onRemoved(devId: String) {}

    override fun onStatusChanged(devId: String, online: Boolean) {}

    override fun onNetworkStatusChanged(devId: String, status: Boolean) {}

    override fun onDevInfoUpdate(devId: String) {}
}
