package com.calverex.smart.widget.common.timepicker

/**
 * The time picker dialog: its two buttons with their listeners, where it shows, and show/dismiss.
 */
interface IThingCommonTimePickerDialog {
    var onShowListener: OnShowListener?
    var onDismissListener: OnDismissListener?
    var fromBottom: Boolean
    var dismissOnTouchOutside: Boolean
    var cancelButton: CharSequence?
    var positiveButton: CharSequence?
    var oncancelButtonClickListener: OnTimePickerClickListener?
    var onPositiveClickListener: OnTimePickerClickListener?

    fun show()

    fun dismiss()
}
