/*
 * Implements both room-picker calls by handing all arguments unchanged to
 * DevChooseRoomFragment.show. One overload picks a single room with RoomSelectCallback; the other
 * picks several rooms with RoomCheckCallback.
 */
package com.calverex.smart.family

import androidx.fragment.app.FragmentActivity
import com.calverex.smart.family.api.AbsFamilyRoomChooseService
import com.calverex.smart.family.api.RoomCheckCallback
import com.calverex.smart.family.api.RoomSelectCallback
import com.calverex.smart.family.roomwithtag.fragement.DevChooseRoomFragment

/**
 * Shows the room picker sheet [DevChooseRoomFragment] over the current home's rooms.
 */
class FamilyRoomChooseServiceImpl : AbsFamilyRoomChooseService() {

    /**
     * Overrides inherit the default values declared in AbsFamilyRoomChooseService, since Kotlin
     * does not let an override restate them.
     */
    override fun showChooseRoomDialog(
        activity: FragmentActivity,
        mustChoose: Boolean?,
        defaultRoomId: Long?,
        callback: RoomSelectCallback
    ) {
        DevChooseRoomFragment.show(activity, mustChoose, defaultRoomId, callback)
    }

    override fun showChooseRoomDialog(
        activity: FragmentActivity,
        defaultRoomIds: List<Long>?,
        callback: RoomCheckCallback
    ) {
        DevChooseRoomFragment.show(activity, defaultRoomIds, callback)
    }
}
