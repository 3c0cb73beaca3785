package com.calverex.smart.scene.device.choose

import com.calverex.smart.scene.model.device.DeviceChooseItem

/**
 * A lambda that returns an empty list.
 */
internal object EmptyRoomDeviceListLambda : (Int) -> List<DeviceChooseItem> {
    /**
     * Ignores the room position.
     */
    override fun invoke(p1: Int): List<DeviceChooseItem> {
        return emptyList()
    }
}
