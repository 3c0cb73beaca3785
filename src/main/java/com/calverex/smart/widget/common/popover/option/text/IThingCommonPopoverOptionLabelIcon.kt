package com.calverex.smart.widget.common.popover.option.text

import com.calverex.smart.widget.common.popover.option.icon.IThingCommonPopoverOptionIcon

/** A row icon that also styles the row's label: size in pixels and colour (null keeps the default). */
interface IThingCommonPopoverOptionLabelIcon : IThingCommonPopoverOptionIcon {
    val textSize: Float?
    val textColor: Int?
}
