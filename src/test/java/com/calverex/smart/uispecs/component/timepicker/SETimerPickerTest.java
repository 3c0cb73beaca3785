package com.calverex.smart.uispecs.component.timepicker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.baseuicomponents.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SETimerPickerTest {

    /** The effective-period picker shows the start and end times and says that an end before the
     * start is on the next day; in 12-hour mode the hours turn to 12-hour form with AM/PM wheels. */
    @Test
    public void showsPeriodAndNextDay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SETimerPicker picker = new SETimerPicker(activity, null);

        picker.setStartEndTime("22:00", "06:30");
        assertEquals("22", text(picker, com.calverex.smart.uispecs.R.id.tv_start_hour));
        assertEquals("30", text(picker, com.calverex.smart.uispecs.R.id.tv_end_minute));
        assertEquals(activity.getString(R.string.thing_base_ui_scene_next_day),
                text(picker, com.calverex.smart.uispecs.R.id.tv_day));

        picker.setStartEndTime(true, "15:20", "18:00");
        assertEquals("3", text(picker, com.calverex.smart.uispecs.R.id.tv_start_hour));
        assertEquals(activity.getString(R.string.thing_base_ui_scene_today),
                text(picker, com.calverex.smart.uispecs.R.id.tv_day));
        assertEquals(View.VISIBLE, picker.findViewById(com.calverex.smart.uispecs.R.id.start_time_mode).getVisibility());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
