package com.calverex.smart.message.base.widget.calendar;

import com.calverex.smart.message.base.widget.calendar.bean.CalendarDay;

import java.util.List;

/**
 * Told by {@link DayPickerView} what the user picked: a day, a whole range (every day from the
 * first to the last), or why a range was refused.
 */
public interface DatePickerController {

    void onDayOfMonthSelected(CalendarDay calendarDay);

    void onDateRangeSelected(List<CalendarDay> selectedDays);

    void alertSelectedFail(FailEven fail);

    /** Why a picked range was refused. */
    enum FailEven {
        /** the range holds a busy day and busy days can't be selected */
        CONTAIN_BUSY_DAYS,
        /** fewer days than the model's least number */
        LESS_THAN_LEAST_DAYS,
        /** more days than the model's most number */
        MORE_THAN_MOST_DAYS
    }
}
