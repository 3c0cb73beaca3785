package com.calverex.smart.widget.common.popover.option.icon

import android.graphics.drawable.Drawable

/** A row icon that is only a drawable, tinted with tintColor when one is given. */
class ThingCommonPopoverSimpleOptionIcon @JvmOverloads constructor(
    drawable: Drawable?,
    tintColor: Int? = null
) : IThingCommonPopoverOptionIcon {
    override val drawable: Drawable? = drawable?.mutate()?.apply { tintColor?.let { setTint(it) } }
}
