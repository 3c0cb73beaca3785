package com.calverex.smart.message.base.widget.calendar;

import java.util.Date;

/**
 * Told the first day of the month the calendar stopped scrolling at.
 */
public interface OnCalendarScrolledListener {

    void onDayScrolled(Date date);
}
