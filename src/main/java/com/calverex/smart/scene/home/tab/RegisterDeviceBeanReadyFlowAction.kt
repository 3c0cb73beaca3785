/*
 * Close handler for the device-ready flow. When invoked, it logs the close and removes the given
 * DeviceBeanReadyCallback from the device data service.
 */
package com.calverex.smart.scene.home.tab

import com.calverex.smart.android.common.utils.L

import com.calverex.smart.scene.business.util.DeviceUtil

/**
 * 设备数据就绪流关闭时，移除设备数据监听
 */
internal class RegisterDeviceBeanReadyFlowAction(private val callback: DeviceBeanReadyCallback) :
    () -> Unit {

    override fun invoke() {
        unregister()
    }

    private fun unregister() {
        L.e(
            "SceneHomeViewModel",
            "monitor device data ready close, unRegisterDeviceBeanReadyListener"
        )
        // If the service is null, the listener is not removed.
        DeviceUtil.getDeviceDataService()?.removeDeviceDataListener(callback)
    }
}
