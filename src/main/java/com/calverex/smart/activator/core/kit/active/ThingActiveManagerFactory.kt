package com.calverex.smart.activator.core.kit.active

import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.active.inter.IThingActiveManager
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean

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

    /** A sub-device a gateway scan found leaves the scans' found lists. */
    fun removeSubDevice(device: ThingActivatorScanDeviceBean) {
        ThingActivatorCoreKit.getScanDeviceManager().resetFound(listOf(device.uniqueId))
    }
}
