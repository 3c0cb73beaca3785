package com.calverex.smart.family.roomwithtag.adapter

import android.view.View

/**
 * Taps in the room list: the footer's add buttons, a room, a tag's edit button.
 */
interface RoomManagementItemClickListener {
    fun onAddRoomTag()

    fun onAddRoom()

    fun onRoomClick(roomId: Long)

    fun onRoomTagEdit(tagId: Long, tagName: String, view: View)
}
