package com.calverex.smart.scene.device.datapoint.detail

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.calverex.smart.uispecs.R
import com.calverex.smart.uispecs.component.NumberPicker
import com.calverex.smart.uispecs.component.util.TimeTransferUtils

/**
 * A countdown condition's value: hour, minute and second wheels (ids np_hour, np_minute, np_second) for a
 * number of seconds between a minimum and a maximum. Time type 0 shows the seconds wheel, 1 hides it.
 * The formatter's text of the chosen total is the picker's content description.
 */
class TimeNumberPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    private val npHour = wheel(R.id.np_hour)
    private val npMinute = wheel(R.id.np_minute)
    private val npSecond = wheel(R.id.np_second)
    private var formatter: NumberPicker.Formatter? = null
    private var minValue = 0
    private var maxValue = 0

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        listOf(npHour, npMinute, npSecond).forEach { addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
        npMinute.maxValue = 59
        npSecond.maxValue = 59
        listOf(npHour, npMinute, npSecond).forEach { it.setOnValueChangedListener(null) }
    }

    /** A wheel whose change listener, whoever sets it, also describes the chosen total. */
    private fun wheel(wheelId: Int) = object : NumberPicker(context) {
        override fun setOnValueChangedListener(listener: NumberPicker.OnValueChangeListener?) =
            super.setOnValueChangedListener { picker, oldVal, newVal ->
                listener?.onValueChange(picker, oldVal, newVal)
                describe()
            }
    }.apply { id = wheelId }

    fun setTimeType(type: Int) {
        npSecond.visibility = if (type == 0) VISIBLE else GONE
    }

    fun setFormatter(formatter: NumberPicker.Formatter?) {
        this.formatter = formatter
        describe()
    }

    fun setMinValue(value: Int) {
        minValue = value
    }

    fun setMaxValue(value: Int) {
        maxValue = value
        npHour.maxValue = value / 3600
    }

    /** Sets the wheels to [value] seconds, kept within the minimum and maximum. */
    fun setCurrentValue(value: Int?) {
        val hms = TimeTransferUtils.sToHms((value ?: minValue).coerceIn(minValue, maxOf(minValue, maxValue)))
        npHour.value = hms[0]
        npMinute.value = hms[1]
        npSecond.value = hms[2]
        describe()
    }

    private fun describe() {
        val total = TimeTransferUtils.hmsToS(intArrayOf(npHour.value, npMinute.value, npSecond.value))
        contentDescription = formatter?.format(total)
    }
}
