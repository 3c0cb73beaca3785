package com.calverex.smart.widget.common.popover

/** The popover's rows are divided as the action sheet's options are. */
typealias OptionDivider = com.calverex.smart.widget.common.action_sheet.OptionDivider
