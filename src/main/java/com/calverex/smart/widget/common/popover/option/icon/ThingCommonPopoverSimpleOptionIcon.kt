package com.calverex.smart.widget.common.popover.option.icon

import android.graphics.drawable.Drawable

/** A row icon that is only a drawable. */
class ThingCommonPopoverSimpleOptionIcon(override val drawable: Drawable?) : IThingCommonPopoverOptionIcon
