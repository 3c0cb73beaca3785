/*
 * A function object from an Int to a device-list state flow that returns null, whatever argument
 * it gets.
 */
package com.calverex.smart.scene.device.choose

import com.calverex.smart.scene.model.device.DeviceChooseItem
import kotlinx.coroutines.flow.MutableStateFlow

internal object NullRoomDeviceListFlowLambda :
    (Int) -> MutableStateFlow<List<DeviceChooseItem>>? {
    override fun invoke(p1: Int): MutableStateFlow<List<DeviceChooseItem>>? {
        return null
    }
}
