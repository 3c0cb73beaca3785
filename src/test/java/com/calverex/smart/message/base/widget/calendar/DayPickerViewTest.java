package com.calverex.smart.message.base.widget.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.test.core.app.ApplicationProvider;

import com.calverex.smart.message.base.widget.calendar.bean.CalendarDay;
import com.calverex.smart.message.base.widget.calendar.bean.DataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The day picker's selection rules. */
@RunWith(RobolectricTestRunner.class)
public class DayPickerViewTest {

    @Test
    public void calendarRangeHoldsEveryDayAndRefusesBusyDays() {
        DayPickerView picker = new DayPickerView(ApplicationProvider.getApplicationContext());
        DataModel model = new DataModel();
        model.setMonthCount(1);
        model.setMostDaysNum(10);
        model.setLeastDaysNum(1);
        List<CalendarDay> busy = new ArrayList<>();
        busy.add(new CalendarDay(2026, 0, 20));
        model.setBusyDays(busy);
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
        picker.onDayClick(new CalendarDay(2026, 0, 10));
        picker.onDayClick(new CalendarDay(2026, 0, 14));
        picker.onDayClick(new CalendarDay(2026, 0, 15));
        picker.onDayClick(new CalendarDay(2026, 0, 22));
        assertEquals(new CalendarDay(2026, 0, 10), told.get(0));
        assertEquals("the 10th to the 14th", 5, told.get(1));
        assertEquals("a new first day after a whole range", new CalendarDay(2026, 0, 15), told.get(2));
        assertEquals(DatePickerController.FailEven.CONTAIN_BUSY_DAYS, told.get(3));
        assertNull(model.getSelectedDays().getLast());
    }
}
