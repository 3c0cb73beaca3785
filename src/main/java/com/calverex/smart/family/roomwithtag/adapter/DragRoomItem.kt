/*
 * A drag-list entry for a room holding its name, id and device count. It implements ItemData by
 * storing visibility in visibe and reading the move and drag permissions from isMove and isDrag.
 */
package com.calverex.smart.family.roomwithtag.adapter

import com.calverex.smart.family.roomwithtag.iview.drag.ItemData

class DragRoomItem(
    var roomName : String = "",
    var roomId: Long = 0,
    var roomDevNum:Int = 0,
    var visibe: Int = 0,
    var isDrag: Boolean = true,
    var isMove:Boolean = true) : ItemData{

    override fun setVisibility(vis: Int) {
        visibe = vis
    }

    override fun getVisibility(): Int = visibe


    override fun isCanMove(): Boolean = isMove


    /**
     * Always true, whatever this room's flags.
     */
    override fun isCanChangeRecycler(): Boolean = true

    // 是否可以拖拽
    override fun isCanDrag(): Boolean = isDrag
}
