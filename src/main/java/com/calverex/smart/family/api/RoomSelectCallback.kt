package com.calverex.smart.family.api

/**
 * Told the room chosen in the family's room picker that allows one (0 when none was chosen).
 */
interface RoomSelectCallback {
    fun onCompleteSelected(roomId: Long?)
}
