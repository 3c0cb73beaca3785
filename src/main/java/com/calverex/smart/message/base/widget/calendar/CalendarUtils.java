package com.calverex.smart.message.base.widget.calendar;

import com.calverex.smart.message.base.widget.calendar.bean.CalendarDay;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Day arithmetic of the calendar views.
 */
public class CalendarUtils {

    /** Days of a month; the month is zero-based, as in {@link Calendar#MONTH}. */
    public static int getDaysInMonth(int month, int year) {
        return new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Whether one of the special days (none when null) lies between start and end, as {@link TimeCalendarUtil} counts. */
    public static boolean isContainSpecialDays(Date start, Date end, List<CalendarDay> specialDays) {
        return specialDays != null && TimeCalendarUtil.isContainSpecialDays(new CalendarDay(start.getTime()), new CalendarDay(end.getTime()), specialDays);
    }
}
