/*
 * Provides a 12-hour time picker with three wheels for AM/PM, hour and minute, and keeps the
 * selection in a ThingCommonTimePickerBean. Each wheel's listener writes its choice into the bean,
 * and initDate moves the wheels to match the bean. The setters therefore update the bean first and
 * then call initDate. On creation the bean is filled from the current clock. Times can also be set
 * and read as minutes since midnight.
 */
package com.calverex.smart.widget.common.timepicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingPicker
import com.calverex.smart.widget.ThingPickerController
import com.calverex.smart.widget.common.timepicker.bean.ThingCommonTimePickerBean
import java.util.Calendar

class ThingCommonTimePicker @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IThingCommonTimePicker {

    private var pickerAmPm: ThingPicker? = null
    private var pickerHour: ThingPicker? = null
    private var pickerMinute: ThingPicker? = null

    private val TAG = ThingCommonTimePicker::class.java.simpleName

    /**
     * Index 0 is AM and index 1 is PM, and selectAmPm stores this index directly.
     */
    private val ampm = arrayOf(
        context.resources.getString(R.string.thing_base_ui_timer_am),
        context.resources.getString(R.string.thing_base_ui_timer_pm)
    )
    /**
     * The hour labels run "1".."12", so hour h sits at index h - 1. The minute labels run
     * "0".."59", so a minute's index equals its value.
     */
    private val hour: Array<String> = getDate(12)
    private val minute: Array<String> = Array(60) { it.toString() }

    private var timePickerBean: ThingCommonTimePickerBean = ThingCommonTimePickerBean()

    /**
     * This block is declared after the label arrays, so they are already built when the wheels are
     * configured.
     */
    init {
        init(context)
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.thing_common_timepicker, this)
        pickerAmPm = findViewById(R.id.picker_ampm)
        pickerHour = findViewById(R.id.picker_hour)
        pickerMinute = findViewById(R.id.picker_minute)


        // The AM/PM wheel does not wrap around; the hour and minute wheels do.
        ThingPickerController.getInstance()
            .setDisplayedData(ampm)
            .setShowItemCount(3)
            .setWrapSelectorWheel(false)
            .setListener { picker, oldVal, newVal ->
                timePickerBean.selectAmPm = newVal
            }
            .build(pickerAmPm)

        // The hour and minute listeners store the label's number, not the index, so for hours index
        // 0 gives 1.
        ThingPickerController.getInstance()
            .setDisplayedData(hour)
            .setShowItemCount(5)
            .setWrapSelectorWheel(true)
            .setListener { picker, oldVal, newVal ->
                timePickerBean.selectHour = hour[newVal].toInt()
            }
            .build(pickerHour)

        ThingPickerController.getInstance()
            .setDisplayedData(minute)
            .setShowItemCount(5)
            .setWrapSelectorWheel(true)
            .setListener { picker, oldVal, newVal ->
                timePickerBean.selectMinute = minute[newVal].toInt()
            }
            .build(pickerMinute)

        setNowTime()
        initDate()
    }

    private fun setNowTime() {
        val c = Calendar.getInstance()
        timePickerBean.selectAmPm = if (c[Calendar.AM_PM] == 0) 0 else 1
        // Calendar.HOUR runs 0..11, so midnight and noon both appear as 0 and become 12.
        timePickerBean.selectHour = c[Calendar.HOUR].let { if (it == 0) 12 else it }
        timePickerBean.selectMinute = c[Calendar.MINUTE]
    }

    /**
     * Positions the wheels by label lookup. A bean value that is not among the labels, such as a
     * null hour, gives index -1.
     */
    private fun initDate() {
        pickerAmPm?.value = timePickerBean.selectAmPm ?: 0
        pickerHour?.value = hour.indexOf("${timePickerBean.selectHour}")
        pickerMinute?.value = minute.indexOf("${timePickerBean.selectMinute}")
    }

    // Builds the labels "1".."count"
    private fun getDate(count: Int): Array<String> {
        val date = mutableListOf<String>()
        for (index in 1..count) {
            date += index.toString()
        }
        return date.toTypedArray()
    }

    override fun getPickerTimeBean(): ThingCommonTimePickerBean = timePickerBean

    /**
     * A non-null bean is kept by reference, so later wheel changes write into the caller's object;
     * null resets the picker to the current time.
     */
    override fun setPickerTime(currentTime: ThingCommonTimePickerBean?) {
        currentTime?.let {
            timePickerBean = it
        } ?: setNowTime()
        initDate()
    }

    /**
     * Takes minutes since midnight. For example, 810 gives hour 13 and minute 30, which becomes PM
     * and 1:30. 0 gives 12:00 AM, and 720 gives 12:00 PM.
     */
    override fun setPickerTime(currentTime: Int) {
        var hour = currentTime / 60
        val minutes = currentTime % 60
        var amPm = 0
        if (hour >= 12) {
            amPm = 1
            hour -= 12
        }
        if (hour == 0) hour = 12

        timePickerBean.selectAmPm = amPm
        timePickerBean.selectHour = hour
        timePickerBean.selectMinute = minutes
        initDate()
    }

    /**
     * AM/PM comes from the wheel's current value, while the hour comes from the bean. Hour 12
     * becomes 0 by the modulo, so 12:15 AM gives 15, and 1:30 PM gives 13 * 60 + 30 = 810.
     */
    override fun getPickerTime(): Int {
        var h = (timePickerBean.selectHour ?: 0) % 12

        val pm = pickerAmPm?.value == 1

        if (pm) {
            h += 12
        }
        return (timePickerBean.selectMinute ?: 0) + h * 60
    }
}
