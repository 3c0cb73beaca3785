/*
 * Thin device and group lookups that forward to the scene service's extension service. The service
 * is created on first use and reused afterwards. The online checks route a device through its
 * gateway when one is found.
 */
package com.calverex.smart.scene.execute

import com.calverex.smart.scene.api.ISceneService
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

object DeviceUtil {
    val sceneService: ISceneService by lazy { createSceneService() }

    fun getDevice(deviceId: String): DeviceBean? {
        return sceneService.extService().getDevice(deviceId)
    }

    fun getGroupDevices(groupId: Long): List<DeviceBean>? {
        return sceneService.extService().getGroupDevices(groupId)
    }

    fun getGroupDevice(groupId: Long): GroupBean? {
        return sceneService.extService().getGroupDevice(groupId)
    }

    /**
     * Returns false when the group list is null or empty. Returns true only when every member
     * passes isDeviceLocalOnline; for example, one offline device among three gives false.
     */
    fun isGroupDeviceLocalOnline(groupId: Long): Boolean {
        return getGroupDevices(groupId)?.takeIf { it.isNotEmpty() }
            ?.all { isDeviceLocalOnline(it) } ?: false
    }

    fun isDeviceLocalOnline(device: DeviceBean): Boolean {
        // communicationId is looked up as a device id. A null id, or one that finds no device,
        // falls back to the device's own flag.
        val gatewayBean: DeviceBean? = device.communicationId?.run {
            getDevice(this)
        }

        // The parent gateway's state wins when the device has one
        return if (gatewayBean != null) gatewayBean.isLocalOnline else device.isLocalOnline
    }
}
