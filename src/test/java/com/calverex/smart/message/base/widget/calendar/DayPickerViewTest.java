/*
 * Two Robolectric tests of the calendar's selection rules. The first drives a DayPickerView
 * through a DataModel and a controller whose three callbacks all append to one list, so the test
 * can check both what was reported and in what order across four taps. The second lays out a
 * ThingToolCalendarView at a fixed screen size and sends touches straight to its first month view.
 * After each touch it calls onDaySelect and collects what the listener receives.
 */
package com.calverex.smart.message.base.widget.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.calverex.smart.message.R;

import com.calverex.smart.message.base.widget.calendar.bean.CalendarDay;
import com.calverex.smart.message.base.widget.calendar.bean.DataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The day picker's selection rules. */
@RunWith(RobolectricTestRunner.class)
public class DayPickerViewTest {

    @Test
    public void calendarRangeHoldsEveryDayAndRefusesBusyDays() {
        // The picker is built on the bare application context and is never laid out; onDayClick is
        // called directly, so no touch handling is involved.
        DayPickerView picker = new DayPickerView(ApplicationProvider.getApplicationContext());
        DataModel model = new DataModel();
        // One month shown, and a range may span 1 to 10 days inclusive; the 10th to the 22nd would
        // exceed this, but the 15th to the 22nd (8 days) does not, so only the busy day can refuse
        // it.
        model.setMonthCount(1);
        model.setMostDaysNum(10);
        model.setLeastDaysNum(1);
        List<CalendarDay> busy = new ArrayList<>();
        // A busy day on the 20th sits inside the 15th–22nd range picked below and outside the
        // 10th–14th range.
        busy.add(new CalendarDay(2026, 0, 20));
        model.setBusyDays(busy);
        // The list holds a CalendarDay for a first tap, an Integer day count for a finished range
        // and a FailEven for a refusal, so each index below names one callback.
        List<Object> told = new ArrayList<>();
        picker.setParameter(model, new DatePickerController() {
            @Override
            public void onDayOfMonthSelected(CalendarDay calendarDay) {
                told.add(calendarDay);
            }

            @Override
            public void onDateRangeSelected(List<CalendarDay> selectedDays) {
                told.add(selectedDays.size());
            }

            @Override
            public void alertSelectedFail(FailEven fail) {
                told.add(fail);
            }
        });
        // The first tap opens a range and is reported as a single day.
        picker.onDayClick(new CalendarDay(2026, 0, 10));
        // The second tap closes the range; both ends count, so the 10th to the 14th gives 5.
        picker.onDayClick(new CalendarDay(2026, 0, 14));
        // A tap after a whole range starts over instead of extending it.
        picker.onDayClick(new CalendarDay(2026, 0, 15));
        // From the 15th to the 22nd the range covers the busy 20th, so the controller gets a
        // failure instead of a count.
        picker.onDayClick(new CalendarDay(2026, 0, 22));
        assertEquals(new CalendarDay(2026, 0, 10), told.get(0));
        assertEquals("the 10th to the 14th", 5, told.get(1));
        assertEquals("a new first day after a whole range", new CalendarDay(2026, 0, 15), told.get(2));
        assertEquals(DatePickerController.FailEven.CONTAIN_BUSY_DAYS, told.get(3));
        // The refused range keeps no end day.
        assertNull(model.getSelectedDays().getLast());
    }

    /** The security messages' calendar, set by no attribute, picks a past day tapped in its rows and none for a tap on a month's title. */
    @Test
    public void calendarPicksATappedPastDayAndNoneOnTheMonthTitle() {
        // today is the real day, not the test clock's start
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // setupActivity gives a created and resumed activity, which the calendar uses as its
        // context.
        ThingToolCalendarView calendar = new ThingToolCalendarView(Robolectric.setupActivity(FragmentActivity.class));
        List<Date> picked = new ArrayList<>();
        // Both a single day and the start of a range land in the same list; cancel adds nothing,
        // so the indexes follow the onDaySelect calls.
        calendar.setOnDaySelectedListener(new OnCalendarSelectedListener() {
            public void onDaySelected(Date date) { picked.add(date); }
            public void onDaysSelected(Date startDate, Date endDate) { picked.add(startDate); }
            public void onCancel() { }
        });
        // Measuring and laying out at exact sizes gives the month view a width and a row height,
        // which the touch coordinates below are computed from.
        calendar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        calendar.layout(0, 0, 1080, 1920);
        // The first child of the inner DayPickerView is taken to be the first month shown.
        SimpleMonthView month = (SimpleMonthView) ((DayPickerView) calendar.findViewById(R.id.dpv_calendar)).getChildAt(0);
        // on the title, above the first week's last day; then on the middle of the second week
        month.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, month.getWidth() - month.mPadding - 2, 1, 0));
        // onDaySelect hands the listener whatever the last touch chose; a touch at y = 1 lies in
        // the title band, so null is expected.
        calendar.onDaySelect();
        // One full row skips the first week, and half a row more lands in the middle of the
        // second.
        float secondWeek = SimpleMonthView.MONTH_HEADER_SIZE + SimpleMonthView.ROW_SEPARATOR + month.mRowHeight * 1.5f;
        // Half the width puts the touch in a middle column of that week.
        month.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, month.getWidth() / 2f, secondWeek, 0));
        calendar.onDaySelect();
        assertNull("the title picks no day", picked.get(0));
        // The date is compared with the wall clock, which the test clock was set to at the start,
        // so "before" means a day already past.
        assertTrue("a past day is picked", picked.get(1) != null && picked.get(1).before(new Date()));
    }
}
