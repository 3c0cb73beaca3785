package com.calverex.smart.widget.common.timepicker.bean

/**
 * The time a ThingCommonTimePicker shows: am (0) or pm (1), hour 1..12 and minute.
 */
data class ThingCommonTimePickerBean(
    var selectAmPm: Int? = null,
    var selectHour: Int? = null,
    var selectMinute: Int? = null
)
