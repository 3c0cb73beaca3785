/*
 * Tests ThingCommonTimePicker on its own and inside ThingCommonTimePickerDialog. Times go in as
 * minutes since midnight through setPickerTime. They come out as ThingCommonTimePickerBean values
 * and, through pickerTime, as minutes again. The expected beans use first field 1 for 810 and 720
 * and first field 0 for 30, paired with a twelve-hour hour.
 */
package com.calverex.smart.widget.common.timepicker

import android.app.Activity
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.utils.FrescoManager
import com.calverex.smart.widget.ThingPicker
import com.calverex.smart.widget.common.timepicker.bean.ThingCommonTimePickerBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ThingCommonTimePickerDialogTest {

    /** The dialog's wheels show the set time (1:30 pm = 810 minutes); done hands that time to the
     * listener and closes the dialog. */
    @Test
    fun doneReportsTheTimeOnTheWheels() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        FrescoManager.initFresco(activity)
        // Set by the done listener, so it stays null unless done fires.
        var picked: ThingCommonTimePickerBean? = null
        val dialog = ThingCommonTimePickerDialog.Builder(activity)
            .setCancelButton("Cancel")
            .setPositiveButton("Done") { picked = it }
            .create()
        dialog.show()
        val real = ShadowDialog.getLatestDialog()
        // The time is set after show(), on the picker found inside the Dialog that was actually
        // shown.
        real.findViewById<ThingCommonTimePicker>(R.id.thing_time_picker).setPickerTime(810)

        real.findViewById<android.view.View>(R.id.thing_tv_done).performClick()
        // 810 minutes is 13 h 30 min. On a twelve-hour wheel that is hour 1, so the expected bean
        // is (1, 1, 30).
        assertEquals(ThingCommonTimePickerBean(1, 1, 30), picked)
        assertFalse(real.isShowing)
    }

    /** Noon is 12 pm and half past midnight 12:30 am, minute 0 stands on the wheel, and both
     * times come back unchanged. */
    @Test
    fun noonAndMidnightKeepTheirHalfOfTheDay() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val picker = ThingCommonTimePicker(activity, null)
        val minutes = picker.findViewById<ThingPicker>(R.id.picker_minute)

        // 720 minutes is 12 h 0 min. The hour shows as 12 rather than 0, giving the bean (1, 12,
        // 0).
        picker.setPickerTime(720)
        assertEquals(ThingCommonTimePickerBean(1, 12, 0), picker.pickerTimeBean)
        // The minute wheel's current value indexes its displayedValues, and the label at that
        // index must read "0".
        assertEquals("0", minutes.displayedValues[minutes.value])
        assertEquals(720, picker.pickerTime)

        // 30 minutes after midnight gives hour 12 with first field 0. pickerTime still returns 30,
        // so hour 12 in that half maps back to 0 hours.
        picker.setPickerTime(30)
        assertEquals(ThingCommonTimePickerBean(0, 12, 30), picker.pickerTimeBean)
        assertEquals(30, picker.pickerTime)
    }
}
