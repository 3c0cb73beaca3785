package com.calverex.smart.activator.core.kit.active.resumeactive

import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean

/**
 * What a paused or running activation goes on with: the paused device (uuid; none: every paused device)
 * with the network it now joins (no network: it goes on without one), or more found devices for a batch.
 */
class ThingResumeActiveBuilder(
    val uuid: String? = null,
    val ssid: String? = null,
    val password: String? = null
) {
    var scanDeviceList: List<ThingActivatorScanDeviceBean> = emptyList()
        private set

    constructor(scanDeviceList: List<ThingActivatorScanDeviceBean>?) : this() {
        this.scanDeviceList = scanDeviceList.orEmpty()
    }

    override fun toString(): String = "ThingResumeActiveBuilder(devices=${scanDeviceList.map { it.uniqueId }}, uuid=$uuid, ssid=$ssid)"
}
