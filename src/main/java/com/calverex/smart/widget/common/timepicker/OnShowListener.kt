package com.calverex.smart.widget.common.timepicker

/** The time picker dialog has shown. */
fun interface OnShowListener {
    fun onShow(dialog: IThingCommonTimePickerDialog)
}
