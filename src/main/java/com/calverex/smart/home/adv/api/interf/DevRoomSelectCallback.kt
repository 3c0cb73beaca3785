package com.calverex.smart.home.adv.api.interf

/**
 * Told the room chosen in the room dialog that allows one.
 */
interface DevRoomSelectCallback {
    fun onCompleteSelected(roomId: Long)
}
