package com.calverex.smart.home.adv.api.service

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.home.adv.api.interf.IResponse

/**
 * A host's own room management: when a bundle registers it, the room pages add and remove rooms
 * through it instead of the home SDK.
 */
abstract class AbsCustomRoomManagementService : MicroService() {

    abstract fun addRoom(homeId: Long, name: String, callback: IResponse<Any>)

    abstract fun addRoom(homeId: Long, roomTagId: Long, name: String, callback: IResponse<Any>)

    abstract fun deleteRoom(homeId: Long, roomId: Long, callback: IResponse<Any>)

    /** Whether the room lists show how many devices a room holds. */
    abstract fun showDeviceInRoomManager(): Boolean

    /** Whether a room that still holds devices may be removed. */
    abstract fun canRemoveRoomWhenHasDevice(): Boolean
}
