package com.calverex.smart.widget.common.popover.option

import com.calverex.smart.widget.common.popover.option.icon.IThingCommonPopoverOptionIcon

/** One row of a popover: its icon (and label style) and name. */
class ThingCommonPopoverOption(var icon: IThingCommonPopoverOptionIcon?, var name: String?)
