/*
 * Static helpers that answer date questions for a range-picking calendar over CalendarDay values:
 * the next blocked day after a given day, whether a span contains special days, whether a span
 * encloses or touches busy ranges, and an inclusive day count. Blocked days come in two shapes:
 * single days in plain lists, and ranges as SelectedDays read through getFirst and getLast. The
 * lookup methods walk their lists linearly. The class has no fields, so calls can come in any
 * order.
 */
package com.calverex.smart.message.base.widget.calendar;

import com.calverex.smart.message.base.widget.calendar.bean.CalendarDay;
import com.calverex.smart.message.base.widget.calendar.bean.SelectedDays;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TimeCalendarUtil {


    public TimeCalendarUtil() {
    }

    /**
     * 查找当前时间之后最近的繁忙或不可选的一天
     * @param calendarDay 当前选中的时间
     * @param mBusyDays 繁忙的天
     * @param mInvalidDays 不可选的天
     * @param busyDaysList 繁忙的天 区间
     * @return 最近的一天
     */
    public static CalendarDay getNearestDay(CalendarDay calendarDay, List<CalendarDay> mBusyDays,
                                            List<CalendarDay> mInvalidDays, List<SelectedDays<CalendarDay>> busyDaysList) {
        // Both lists are copied into one list and sorted by CalendarDay's natural order, so the
        // first day after calendarDay is the nearest one and the caller's lists stay unsorted.
        // Neither list may be null, since addAll rejects null.
        List<CalendarDay> list = new ArrayList<>();
        list.addAll(mBusyDays);
        list.addAll(mInvalidDays);
        Collections.sort(list);
        // The comparison is strict, so a blocked day equal to calendarDay is skipped; e.g. busy 5
        // and invalid 3 and 9 with calendarDay 5 sort to 3, 5, 9 and return 9.
        for (CalendarDay day : list) {
            if (calendarDay.compareTo(day) < 0) {
                return day;
            }
        }

        // Ranges are consulted only when no single day lies after calendarDay. They are scanned in
        // list order, not sorted, so the first listed range that starts after calendarDay is
        // returned. A null result means nothing later is blocked.
        if ((busyDaysList != null) && (!busyDaysList.isEmpty())) {
            for (int i = 0; i < busyDaysList.size(); i++) {
                if (calendarDay.compareTo(busyDaysList.get(i).getFirst()) < 0) {
                    return busyDaysList.get(i).getFirst();
                }
            }
        }

        return null;
    }

    /**
     * Compares Date values with after and before, so the span is exclusive: a special day equal to
     * first or last does not count.
     */
    protected static boolean isContainSpecialDays(CalendarDay first, CalendarDay last, List<CalendarDay> specialDays) {
        Date firstDay = first.getDate();
        Date lastDay = last.getDate();
        for (CalendarDay day : specialDays) {
            if (day.getDate().after(firstDay) && day.getDate().before(lastDay)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only if some busy range lies strictly inside start..end. With a range of 5 to 7, start
     * 3 and end 9 give true, but start 5 and end 9 give false because start must come before the
     * range's first day.
     */
    public static boolean isInBusyDaysListRange(CalendarDay start, CalendarDay end,
                                                List<SelectedDays<CalendarDay>> busyDaysList) {
        if (busyDaysList != null && !busyDaysList.isEmpty()) {
            for (int i = 0; i < busyDaysList.size(); i++) {
                CalendarDay first = busyDaysList.get(i).getFirst();
                CalendarDay last = busyDaysList.get(i).getLast();

                if (start.compareTo(first) < 0 && end.compareTo(last) > 0) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Inclusive membership test: calendarDay counts as busy when it equals a range's first or last
     * day or falls between them. A null or empty list gives false.
     */
    public static boolean isInBusyDaysListRange(CalendarDay calendarDay,
                                                List<SelectedDays<CalendarDay>> busyDaysList) {
        if (busyDaysList != null && !busyDaysList.isEmpty()) {
            for (int i = 0; i < busyDaysList.size(); i++) {
                CalendarDay first = busyDaysList.get(i).getFirst();
                CalendarDay last = busyDaysList.get(i).getLast();
                 if(calendarDay.compareTo(first)>=0 && calendarDay.compareTo(last)<=0){
                     return true;
                 }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * 两个时间区间内有多少天（相隔天数包括这一天）
     * @param first 开始时间
     * @param last 结束时间
     * @return 两个时间区间相隔天数
     */
    protected int dateDiff(CalendarDay first, CalendarDay last) {
        // Instance method, unlike the rest. It divides the millisecond gap by 86,400,000 with
        // truncation and adds one, so the same day gives 1 and the 1st to the 3rd gives 3. A gap
        // beyond int range makes Integer.valueOf throw NumberFormatException.
        long dayDiff = (last.getDate().getTime() - first.getDate().getTime()) / (1000 *
                60 * 60 * 24);
        return Integer.valueOf(String.valueOf(dayDiff)) + 1;
    }

}
