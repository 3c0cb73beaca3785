package com.calverex.smart.activator.core.kit.active

import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.active.inter.IThingActiveManager
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.sdk.api.IResultCallback

/** Makes an active manager for each activation a page starts. */
class ThingActiveManagerFactory {
    fun newThingActiveManager(): IThingActiveManager = ThingActiveManager()

    /**
     * The devices scans found with these tokens (EZ, free-password, local gateway ways) leave their
     * found state, so a later scan reports them as found anew.
     */
    fun resetDeviceList(tokens: List<String>, devIds: List<String>) {
        ThingActivatorCoreKit.getScanDeviceManager().resetFound(devIds)
    }

    /**
     * Zigbee sub-devices found for a gateway that does not pair them by itself (no plug and play) go
     * back to the gateway's own sub-device way.
     */
    fun changeZigBeeSubToOldModel(list: List<ThingActivatorScanDeviceBean>, callback: IResultCallback) {
        list.forEach {
            val ways = it.supprotActivatorTypeList
            if (ways.remove(ThingDeviceActiveModeEnum.ZIGBEE_SUB) && !ways.contains(ThingDeviceActiveModeEnum.SUB)) {
                ways.add(0, ThingDeviceActiveModeEnum.SUB)
            }
        }
        callback.onSuccess()
    }

    /** Lightning devices found but not paired are let go: the scans forget them, so they are found anew. */
    fun canelLightningDeviceStatus(list: List<ThingActivatorScanDeviceBean>) {
        ThingActivatorCoreKit.getScanDeviceManager().resetFound(list.map { it.uniqueId })
    }

    /** A sub-device a gateway scan found leaves the scans' found lists. */
    fun removeSubDevice(device: ThingActivatorScanDeviceBean) {
        ThingActivatorCoreKit.getScanDeviceManager().resetFound(listOf(device.uniqueId))
    }
}
