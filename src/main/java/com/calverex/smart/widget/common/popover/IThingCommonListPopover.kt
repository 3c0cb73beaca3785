package com.calverex.smart.widget.common.popover

import android.graphics.drawable.Drawable
import com.calverex.smart.widget.common.popover.option.ThingCommonPopoverOption

/**
 * The list popover: its options (names or full options), the tap listener, the default option
 * icon and its tint, and where its arrow points.
 */
interface IThingCommonListPopover {
    fun setOptions(options: Array<out ThingCommonPopoverOption>)

    fun setOptions(options: Array<out String>)

    fun setOptions(options: List<ThingCommonPopoverOption>)

    fun setItemClickListener(listener: IThingCommonPopoverItemListener?)

    fun setIcon(icon: Drawable?)

    fun setIcon(icon: Drawable?, tint: Int)

    fun setIconVisible(isShow: Boolean)

    fun setArrowDirection(direction: Int)

    fun setArrowOrientation(towards: Int)

    fun setArrowLeftMargin(margin: Int)

    fun setArrowRightMargin(margin: Int)
}
