package com.calverex.smart.family.api

/**
 * Told the rooms chosen in the family's room picker that allows several.
 */
interface RoomCheckCallback {
    fun onCompleteSelected(roomIds: List<Long>)
}
