package com.calverex.smart.message.base.widget.calendar;

import java.util.Date;

/**
 * Told the picked day, or the first and last day of a picked range (both null when nothing is
 * picked), or that picking was cancelled.
 */
public interface OnCalendarSelectedListener {

    void onDaySelected(Date date);

    void onDaysSelected(Date startDate, Date endDate);

    void onCancel();
}
