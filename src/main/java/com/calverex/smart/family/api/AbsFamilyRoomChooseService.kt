package com.calverex.smart.family.api

import androidx.fragment.app.FragmentActivity
import com.calverex.smart.api.service.MicroService

/**
 * The family bundle's room picker of the current home (a device's position on its edit page).
 */
abstract class AbsFamilyRoomChooseService : MicroService() {

    /**
     * One room; [mustChoose] whether a room must be chosen, [defaultRoomId] the room shown chosen.
     */
    abstract fun showChooseRoomDialog(
        activity: FragmentActivity,
        mustChoose: Boolean? = false,
        defaultRoomId: Long? = null,
        callback: RoomSelectCallback
    )

    /**
     * Several rooms; [defaultRoomIds] the rooms shown chosen.
     */
    abstract fun showChooseRoomDialog(
        activity: FragmentActivity,
        defaultRoomIds: List<Long>? = null,
        callback: RoomCheckCallback
    )
}
