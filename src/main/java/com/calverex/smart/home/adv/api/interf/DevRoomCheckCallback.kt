package com.calverex.smart.home.adv.api.interf

/**
 * Told the rooms chosen in the room dialog that allows several.
 */
interface DevRoomCheckCallback {
    fun onCompleteSelected(roomId: List<Long>)
}
