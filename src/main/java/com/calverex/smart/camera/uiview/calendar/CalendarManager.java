/*
 * Keeps the shown month (curYear, curMonth), the chosen day and the map of days with records, and
 * builds its dialog on the first show. Each month change, record update or tap runs showMonth,
 * which passes the Calendar view that month's record days and, if the chosen day lies in that
 * month, its day number. Taps on the grid are turned into a distance from today in days and a
 * weekday before they reach the outer listener. showMonth needs the views that show builds, and
 * addUsableDays calls show itself, so new records also open the dialog.
 */
package com.calverex.smart.camera.uiview.calendar;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The playback pages' day picker: a dialog with a month of {@link Calendar} (days with records bold),
 * previous/next month, today and cancel, and a loading ring while a month is queried. The chosen day
 * is told with its distance from today in days (0: today) and its weekday (1 Sunday .. 7).
 */
public class CalendarManager {

    public interface OnCalenderOperateListener {
        void onPreMonthClick(int year, int month);

        void onNextMonthClick(int year, int month);

        void onTodayClick();

        void cancel();
    }

    private final Context context;
    private final int width;
    /**
     * Used by today(), the choice arithmetic and the Calendar view, which takes this zone once,
     * when show first builds it.
     */
    private TimeZone timeZone = TimeZone.getDefault();
    private int curYear;
    private int curMonth;
    /**
     * Holds {year, month 1..12, day} of the chosen day; it is set in the constructor and replaced
     * whole, never left null.
     */
    private int[] selected;
    private Map<String, List<String>> usableDays;
    /**
     * Kept so a setQuery made before the dialog exists still takes effect: showMonth reapplies it
     * once the loading ring is built.
     */
    private boolean query;
    private Calendar.OnChooseListener onChooseListener;
    private OnCalenderOperateListener operateListener;
    private Dialog dialog;
    private Calendar calendar;
    private TextView title;
    private ProgressBar loading;

    public CalendarManager(Context context, int standardScreenWidth) {
        this.context = context;
        this.width = standardScreenWidth;
        // Starts on today's month with today chosen.
        resetSelectCurrentDay();
    }

    public void setTimeZone(TimeZone timeZone) {
        // A null zone is ignored and the current one kept.
        if (timeZone != null) {
            this.timeZone = timeZone;
        }
    }

    private int[] today() {
        java.util.Calendar c = java.util.Calendar.getInstance(timeZone);
        // Calendar months are 0-based, hence the +1 to return 1..12.
        return new int[]{c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH)};
    }

    /** Today is chosen and its month shown. */
    public void resetSelectCurrentDay() {
        selected = today();
        curYear = selected[0];
        curMonth = selected[1];
    }

    /**
     * Only the chosen day changes; the shown month stays, so the day is marked only while its
     * month is shown.
     */
    public void setCurrentSelectedDay(int year, int month, int day) {
        selected = new int[]{year, month, day};
    }

    public void setOnChooseListener(Calendar.OnChooseListener listener) {
        this.onChooseListener = listener;
    }

    public void setOnCalenderShiftListener(OnCalenderOperateListener listener) {
        this.operateListener = listener;
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    private static String format(int[] day, String separator) {
        // Zero-pads the year to four digits and month and day to two, so month 3 day 5 with "-"
        // ends in "-03-05".
        return String.format(Locale.US, "%04d%s%02d%s%02d", day[0], separator, day[1], separator, day[2]);
    }

    /** yyyyMMdd */
    public String getChooseDayString() {
        return format(selected, "");
    }

    /** yyyy-MM-dd */
    public String getChooseDayString2() {
        return format(selected, "-");
    }

    public String getTodayString() {
        return format(today(), "");
    }

    public String getTodayString2() {
        return format(today(), "-");
    }

    /** While true, the shown month waits for its days (a loading ring). */
    public void setQuery(boolean query) {
        this.query = query;
        // Before show builds the dialog there is no ring; the flag is still stored and applied
        // later by showMonth.
        if (loading != null) {
            loading.setVisibility(query ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }

    /** The days with records by month ("yyyyMM" -> ["dd", ...]); the picker shows them. */
    public void addUsableDays(Map<String, List<String>> usableDays) {
        // Replaces the whole map rather than merging it, and show opens the dialog if it is not
        // already showing.
        this.usableDays = usableDays;
        show();
    }

    private void showMonth() {
        title.setText(String.format(Locale.US, "%04d-%02d", curYear, curMonth));
        // The key is a four-digit year followed by a two-digit month; a month without an entry, or
        // a null map, gives no bold days.
        List<String> days = usableDays == null ? null : usableDays.get(String.format(Locale.US, "%04d%02d", curYear, curMonth));
        // The chosen day is marked only when it lies in the shown month; otherwise -1 marks none.
        int selectedDay = selected[0] == curYear && selected[1] == curMonth ? selected[2] : -1;
        calendar.show(curYear, curMonth, today(), selectedDay, days);
        setQuery(query);
    }

    private void shift(int months) {
        // Works in a month count (year*12 + month - 1) so year boundaries are plain division:
        // month 12 plus 1 gives index Y*12 + 12, i.e. year Y+1 month 1, and month 1 minus 1 gives
        // Y*12 - 1, i.e. year Y-1 month 12.
        int index = curYear * 12 + curMonth - 1 + months;
        curYear = index / 12;
        curMonth = index % 12 + 1;
        showMonth();
    }

    private Button button(LinearLayout bar, String text, Runnable action) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(v -> action.run());
        // Equal weights share the bar's width evenly among its buttons.
        bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void show() {
        // The views are built only once; later calls only redraw the month and reopen the dialog.
        if (dialog == null) {
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            LinearLayout bar = new LinearLayout(context);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            button(bar, "<", () -> {
                // The month is shifted and drawn before the listener is told, so it receives the
                // new year and month.
                shift(-1);
                if (operateListener != null) operateListener.onPreMonthClick(curYear, curMonth);
            });
            title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            // Weight 2 gives the title twice the width of each arrow button.
            bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
            button(bar, ">", () -> {
                shift(1);
                if (operateListener != null) operateListener.onNextMonthClick(curYear, curMonth);
            });
            root.addView(bar);
            loading = new ProgressBar(context);
            root.addView(loading);
            calendar = new Calendar(context);
            calendar.setTimeZone(timeZone);
            // The grid's index and utcOffset are replaced here: the outer listener gets the day
            // distance and the weekday in those places.
            calendar.setOnChooseListener((year, month, day, overdue, index, utcOffset) -> {
                if (onChooseListener == null) return;
                java.util.Calendar chosen = java.util.Calendar.getInstance(timeZone);
                chosen.clear();
                chosen.set(year, month - 1, day);
                int[] now = today();
                java.util.Calendar todays = java.util.Calendar.getInstance(timeZone);
                todays.clear();
                todays.set(now[0], now[1] - 1, now[2]);
                // Rounding the millisecond difference to whole days absorbs a 23- or 25-hour
                // daylight-saving day; a positive value means before today, so yesterday gives 1
                // and tomorrow -1.
                int diff = (int) Math.round((todays.getTimeInMillis() - chosen.getTimeInMillis()) / 86400000.0);
                // The weekday comes from DAY_OF_WEEK: 1 for Sunday through 7 for Saturday.
                onChooseListener.onSingleChoose(year, month, day, overdue, diff, chosen.get(java.util.Calendar.DAY_OF_WEEK));
                // Redraws with the current selection, so the tapped day is marked only if the
                // listener has just stored it through setCurrentSelectedDay.
                showMonth();
            });
            // A positive width given at construction fixes the grid's width; zero or less lets it
            // fill the dialog.
            root.addView(calendar, new LinearLayout.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout actions = new LinearLayout(context);
            button(actions, context.getString(android.R.string.cancel), () -> {
                dismiss();
                if (operateListener != null) operateListener.cancel();
            });
            button(actions, "Today", () -> {
                // Resets both the chosen day and the shown month to today before the dialog
                // closes.
                resetSelectCurrentDay();
                showMonth();
                dismiss();
                if (operateListener != null) operateListener.onTodayClick();
            });
            root.addView(actions);
            dialog = new Dialog(context);
            dialog.setContentView(root);
        }
        showMonth();
        // Skips show on a dialog that is already open, as when addUsableDays arrives while the
        // picker is visible.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        // Does nothing if the dialog was never built or is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
