package com.calverex.smart.widget.common.timepicker

/** The time picker dialog has closed. */
fun interface OnDismissListener {
    fun onDismiss(dialog: IThingCommonTimePickerDialog)
}
