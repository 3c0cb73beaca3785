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

    /** Whether one of the special days lies from start to end, both days included. */
    public static boolean isContainSpecialDays(Date start, Date end, List<CalendarDay> specialDays) {
        if (specialDays == null) {
            return false;
        }
        CalendarDay first = new CalendarDay(start.getTime());
        CalendarDay last = new CalendarDay(end.getTime());
        for (CalendarDay day : specialDays) {
            if (day.compareTo(first) >= 0 && day.compareTo(last) <= 0) {
                return true;
            }
        }
        return false;
    }
}
