/*
 * Builds a fixed 6 by 7 grid of day cells once, then show fills it for one month: it finds the
 * weekday of the 1st in the set time zone, numbers the cells from there, and styles each day by
 * records, selection and whether it lies after today. Each cell's tag holds its day number, or
 * null for a blank cell, and both taps (choose) and getDayView find days through those tags. Until
 * show has run, every tag is null, so taps report nothing.
 */
package com.calverex.smart.camera.uiview.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * A month's grid of days (weeks from Sunday). Days with records are shown bold, the chosen day in the
 * accent colour, days after today (overdue) grey; a tap on a day tells the {@link OnChooseListener}.
 */
public class Calendar extends LinearLayout {

    public interface OnChooseListener {
        /** month 1..12; index: the day's cell; utcOffset: the time zone's offset in minutes. */
        void onSingleChoose(int year, int month, int day, boolean overdue, int index, int utcOffset);
    }

    /**
     * Six weeks cover any month: 31 days starting on a Saturday need 6 + 31 = 37 cells, more than
     * the 35 of five rows.
     */
    private static final int WEEKS = 6;
    private final List<TextView> cells = new ArrayList<>();
    private int year;
    private int month;
    private int selectedDay = -1;
    /**
     * Holds {year, month 1..12, day}; the zero default makes every real day count as after today
     * until show supplies today.
     */
    private int[] today = {0, 0, 0};
    /**
     * Two-digit day strings such as "05" for the shown month; a day is bold only if its padded
     * form is in here.
     */
    private final List<String> usableDays = new ArrayList<>();
    /**
     * Decides the weekday of the 1st in show and the offset reported by choose; setTimeZone takes
     * effect at the next show.
     */
    private TimeZone timeZone = TimeZone.getDefault();
    private OnChooseListener onChooseListener;

    public Calendar(Context context) {
        this(context, null);
    }

    public Calendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int w = 0; w < WEEKS; w++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            for (int d = 0; d < 7; d++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(0, 12, 0, 12);
                // Captured per cell, so each listener reports its own position 0..41 in row-major
                // order.
                final int index = cells.size();
                cell.setOnClickListener(v -> choose(index));
                // Zero width with weight 1 splits each row into seven equal columns.
                row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                cells.add(cell);
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnChooseListener(OnChooseListener listener) {
        this.onChooseListener = listener;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    /** Shows a month (1..12) with today and the chosen day (-1: none) and the days that have records ("dd"). */
    public void show(int year, int month, int[] today, int selectedDay, List<String> usableList) {
        this.year = year;
        this.month = month;
        this.today = today;
        this.selectedDay = selectedDay;
        // Cleared before refilling, so a null list leaves no bold days from an earlier month.
        usableDays.clear();
        if (usableList != null) {
            usableDays.addAll(usableList);
        }
        java.util.Calendar c = java.util.Calendar.getInstance(timeZone);
        // clear drops the current time fields, so the instance is midnight of the 1st rather than
        // carrying today's time.
        c.clear();
        c.set(year, month - 1, 1);
        // DAY_OF_WEEK is 1 for Sunday, so first is the number of blank cells before the 1st; a
        // month starting on a Wednesday gives first = 3.
        int first = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.size(); i++) {
            TextView cell = cells.get(i);
            // Cell i shows day i - first + 1; with first = 3, cells 0..2 give days below 1 and
            // stay blank, and cell 3 shows day 1.
            int day = i - first + 1;
            if (day < 1 || day > days) {
                cell.setText("");
                // A null tag marks a blank cell, which choose and getDayView skip.
                cell.setTag(null);
                continue;
            }
            cell.setTag(day);
            cell.setText(String.valueOf(day));
            // Locale.US keeps the digits ASCII, so day 7 becomes "07" and matches the list's
            // strings.
            boolean usable = usableDays.contains(String.format(java.util.Locale.US, "%02d", day));
            cell.setTypeface(null, usable ? Typeface.BOLD : Typeface.NORMAL);
            // The selection colour is checked first, so a chosen day after today still shows as
            // chosen rather than grey.
            if (day == selectedDay) {
                cell.setTextColor(0xFF4B5EEF);
            } else if (isOverdue(day)) {
                cell.setTextColor(Color.GRAY);
            } else {
                cell.setTextColor(usable ? Color.BLACK : Color.DKGRAY);
            }
        }
    }

    private boolean isOverdue(int day) {
        // Packs dates as yyyyMMdd numbers, so a plain comparison orders them: in year Y, day 5 of
        // month 3 is Y*10000 + 305, below day 12's Y*10000 + 312.
        long chosen = year * 10000L + month * 100L + day;
        long now = today[0] * 10000L + today[1] * 100L + today[2];
        return chosen > now;
    }

    private void choose(int index) {
        Object tag = cells.get(index).getTag();
        // A blank cell or a missing listener ends the tap without a call.
        if (!(tag instanceof Integer) || onChooseListener == null) {
            return;
        }
        int day = (Integer) tag;
        // The offset is taken for the current instant, so it follows daylight saving; getOffset
        // gives milliseconds, and dividing by 60000 turns 3600000 into 60 minutes.
        onChooseListener.onSingleChoose(year, month, day, isOverdue(day), index,
                timeZone.getOffset(System.currentTimeMillis()) / 60000);
    }

    /** The cell of a day of the shown month (for a tap), or null. */
    public TextView getDayView(int day) {
        for (TextView cell : cells) {
            // Comparing with Integer.valueOf(day).equals handles the null tags of blank cells
            // without unboxing them.
            if (Integer.valueOf(day).equals(cell.getTag())) {
                return cell;
            }
        }
        return null;
    }
}
