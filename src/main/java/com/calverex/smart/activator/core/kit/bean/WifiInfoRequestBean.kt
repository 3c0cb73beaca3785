package com.calverex.smart.activator.core.kit.bean

import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum

/** A request for the Wi-Fi networks a found device sees: the device, the way it is paired, the time allowed (ms). */
class WifiInfoRequestBean(
    var timeout: Long = 20_000L,
    var activatorType: ThingDeviceActiveModeEnum? = null,
    var scanDeviceBean: ThingActivatorScanDeviceBean? = null
) {
    @set:JvmName("assignUuid")
    var uuid: String? = null

    fun setModeEnum(mode: ThingDeviceActiveModeEnum?): WifiInfoRequestBean = apply { activatorType = mode }

    fun setUuid(uuid: String?): WifiInfoRequestBean = apply { this.uuid = uuid }
}
