/*
 * Stores a day as three plain fields, built from millis, a Calendar or given numbers, and getDate
 * turns them back into a Date. Ordering, equality and hash all use year, month and day, so a tag
 * never makes two days differ and a CalendarDay can serve as a list or map key by date.
 */
package com.calverex.smart.message.base.widget.calendar.bean;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * One day of the calendar (year, month 0-11, day of month). Days compare and equal by date alone.
 */
public class CalendarDay implements Serializable, Comparable<CalendarDay> {
    public int year;
    public int month;
    public int day;
    /** the text a calendar shows under the day, if any */
    public String tag;

    public CalendarDay() {
        this(System.currentTimeMillis());
    }

    /**
     * Read in the device's default time zone, so the time of day is dropped and the day is the
     * local one.
     */
    public CalendarDay(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        setDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public CalendarDay(Calendar calendar) {
        setDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public CalendarDay(int year, int month, int day) {
        setDay(year, month, day);
    }

    public void setDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /** The day's start (00:00 local time). */
    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        // Without clear, the hour, minutes and milliseconds of now would survive set and the Date
        // would not be midnight.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    public boolean after(CalendarDay other) {
        // A null other gives false here, while compareTo would throw on it.
        return other != null && compareTo(other) > 0;
    }

    public boolean before(CalendarDay other) {
        return other != null && compareTo(other) < 0;
    }

    @Override
    public int compareTo(CalendarDay other) {
        if (year != other.year) return Integer.compare(year, other.year);
        if (month != other.month) return Integer.compare(month, other.month);
        return Integer.compare(day, other.day);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CalendarDay)) return false;
        return compareTo((CalendarDay) o) == 0;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals; year 1, month 2, day 5 hashes to (12 + 2) * 31 + 5 =
        // 439.
        return (year * 12 + month) * 31 + day;
    }

    @Override
    public String toString() {
        // The month is shown one-based, so month 0, day 5 prints as year-1-5.
        return year + "-" + (month + 1) + "-" + day;
    }
}
