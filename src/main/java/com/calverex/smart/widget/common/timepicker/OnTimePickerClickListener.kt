package com.calverex.smart.widget.common.timepicker

import com.calverex.smart.widget.common.timepicker.bean.ThingCommonTimePickerBean

/** A time picker dialog button was tapped; the bean holds the time it reports. */
fun interface OnTimePickerClickListener {
    fun timePickerCallback(bean: ThingCommonTimePickerBean)
}
