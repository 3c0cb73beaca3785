package com.calverex.smart.home.adv.api.interf

/** The room picked in the choose-room dialog (null when none was picked). */
interface DevRoomSelectCallback {
    fun onCompleteSelected(roomId: Long?)
}
