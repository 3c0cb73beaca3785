package com.calverex.smart.home.adv.api.interf

/** The rooms checked in the multi-choice room dialog. */
interface DevRoomCheckCallback {
    fun onCompleteSelected(roomId: List<Long>)
}
