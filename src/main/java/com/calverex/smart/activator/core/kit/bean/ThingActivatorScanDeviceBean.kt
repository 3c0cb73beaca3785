package com.calverex.smart.activator.core.kit.bean

import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum

/**
 * A device a scan found, waiting to be paired: its id (uuid, else mac), name and icon, the scans that
 * saw it and the ways it can be activated.
 */
data class ThingActivatorScanDeviceBean(
    var uniqueId: String = "",
    var name: String? = null,
    var icon: String? = null
) : java.io.Serializable {
    var productId: String? = null
    /** the name the user gave the paired device (shown instead of the product's) */
    var productName: String? = null
    /** the kind of device its advertisement tells ("ipc" for a camera) */
    var deviceType: String? = null
    var mac: String? = null
    var scanDeviceTypeList: MutableList<ThingActivatorScanType> = arrayListOf()
    var supprotActivatorTypeList: MutableList<ThingDeviceActiveModeEnum> = arrayListOf()
    /** what a Matter device advertises (null: not a Matter device) */
    var matterInfoExtra: MatterInfoExtra? = null
    /** a Matter device of this app's own make (else a third party's) */
    var isThingMatter: Boolean? = null
    /** the device's Wi-Fi also works on 5 GHz networks */
    var isSupport5G: Boolean = false

    val pid: String?
        get() = productId

    fun isIpcDevice(): Boolean = deviceType == "ipc"
}

/** What a Matter device advertises: whether it is of this app's own make. */
class MatterInfoExtra(val isThingMatter: Boolean) : java.io.Serializable
