package com.calverex.smart.widget.common.popover.option.text

/** A label icon that can also make the label bold. */
interface IThingCommonPopoverOptionLabelTextIcon : IThingCommonPopoverOptionLabelIcon {
    val boldStyle: Boolean?
}
