package com.calverex.smart.widget.common.popover.option.icon

import android.graphics.drawable.Drawable

/** The icon of a popover row (none when null). */
interface IThingCommonPopoverOptionIcon {
    val drawable: Drawable?
}
