/*
 * ThingActivatorScanDeviceManager calls deviceFound the first time a scan sees a uuid,
 * deviceRepeat on later sightings, and scanFinish once, when time runs out or its last scan type
 * is stopped.
 */
package com.calverex.smart.activator.core.kit.callback

import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanFailureBean

/** What a device scan reports. */
interface ThingActivatorScanCallback {
    fun deviceFound(deviceBean: ThingActivatorScanDeviceBean)

    fun deviceUpdate(deviceBean: ThingActivatorScanDeviceBean)

    fun deviceRepeat(deviceBean: ThingActivatorScanDeviceBean)

    fun scanFinish()

    fun scanFailure(failureBean: ThingActivatorScanFailureBean)
}
