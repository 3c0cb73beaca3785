package com.calverex.smart.widget.common.popover

/** A popover option was tapped: its position and name. */
interface IThingCommonPopoverItemListener {
    fun onItemClick(position: Int, title: String)
}
