/*
 * Keeps three pieces of state: the shown month (curYear, curMonth), and the chosen day and today,
 * each as a {year, month, day} triple. Every change goes through refresh, which sets the header
 * text, looks up that month's usable days and redraws the calendar child. The arrow buttons go
 * through shift, which moves the shown month and then tells the operate listener. The constructor
 * works out today in the default time zone, and setTimeZone does not work it out again, so call
 * resetSelectCurrentDay after setTimeZone to get today in the camera's zone.
 */
package com.calverex.smart.camera.uiview.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.calverex.smart.ipc.camera.ui.databinding.CameraMessageCenterCalendarBinding;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The message centre's day picker: a month with its days that have messages (by "yyyyMM" key), the
 * previous/next month buttons and the chosen day, in the camera's time zone.
 */
public class MessageCenterCalendarView extends FrameLayout {

    /**
     * Told after the arrows have already moved the shown month, so year and month (1 to 12) are
     * the month now on screen.
     */
    public interface OnCalenderOperateListener {
        void onPreMonthClick(int year, int month);

        void onNextMonthClick(int year, int month);

        void cancel();
    }

    private final CameraMessageCenterCalendarBinding binding;
    private TimeZone timeZone = TimeZone.getDefault();
    private int curYear;
    private int curMonth;
    /**
     * Year, month (1 to 12) and day of the chosen day; it can lie outside the shown month.
     */
    private final int[] chosen = new int[3];
    /**
     * Same layout as chosen, and filled only by resetSelectCurrentDay.
     */
    private final int[] today = new int[3];
    /**
     * Null until addUsableDays is called; a month with no key gets a null list.
     */
    private Map<String, List<String>> usableDays;
    private OnCalenderOperateListener operateListener;

    public MessageCenterCalendarView(Context context) {
        this(context, null);
    }

    public MessageCenterCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = CameraMessageCenterCalendarBinding.inflate(LayoutInflater.from(context), this, true);
        binding.btnLeft.setOnClickListener(v -> shift(-1));
        binding.btnRight.setOnClickListener(v -> shift(1));
        // No time zone can have been set yet, so this first today uses the device's default zone.
        resetSelectCurrentDay();
    }

    private void shift(int months) {
        // Counts months from year 0 so the year carries over; January 2024 with -1 gives
        // 2024*12+0-1 = 24287, then 24287/12 = 2023 and 24287%12+1 = 12, which is December 2023.
        int m = curYear * 12 + curMonth - 1 + months;
        curYear = m / 12;
        curMonth = m % 12 + 1;
        // Redraws before the listener runs, so getCurYear and getCurMonth already return the new
        // month inside the callback.
        refresh();
        if (operateListener != null) {
            if (months < 0) {
                operateListener.onPreMonthClick(curYear, curMonth);
            } else {
                operateListener.onNextMonthClick(curYear, curMonth);
            }
        }
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
        // Only the calendar child and later resets use the new zone; today keeps its old value.
        binding.idCalendar.setTimeZone(timeZone);
    }

    /** Chooses today and shows its month. */
    public void resetSelectCurrentDay() {
        java.util.Calendar c = java.util.Calendar.getInstance(timeZone);
        today[0] = c.get(java.util.Calendar.YEAR);
        // Calendar.MONTH counts from 0, while this view keeps months as 1 to 12.
        today[1] = c.get(java.util.Calendar.MONTH) + 1;
        today[2] = c.get(java.util.Calendar.DAY_OF_MONTH);
        setCurrentSelectedDay(today[0], today[1], today[2]);
    }

    public void setCurrentSelectedDay(int year, int month, int day) {
        chosen[0] = year;
        chosen[1] = month;
        chosen[2] = day;
        // Choosing a day also jumps the shown month to it.
        curYear = year;
        curMonth = month;
        refresh();
    }

    public void setOnChooseListener(Calendar.OnChooseListener listener) {
        binding.idCalendar.setOnChooseListener(listener);
    }

    public void setOnCalenderShiftListener(OnCalenderOperateListener listener) {
        this.operateListener = listener;
    }

    public void addUsableDays(Map<String, List<String>> days) {
        // Keeps the caller's map itself and redraws with it at once.
        usableDays = days;
        refresh();
    }

    private void refresh() {
        binding.idTvYearMonth.setText(String.format(Locale.US, "%04d-%02d", curYear, curMonth));
        // The key has the same "yyyyMM" form as the header without its dash, so March 2024 looks
        // up "202403".
        List<String> days = usableDays == null ? null : usableDays.get(String.format(Locale.US, "%04d%02d", curYear, curMonth));
        // The chosen day is marked only in its own month; any other month gets -1 in its place.
        boolean chosenShown = chosen[0] == curYear && chosen[1] == curMonth;
        binding.idCalendar.show(curYear, curMonth, today, chosenShown ? chosen[2] : -1, days);
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    /** The chosen day as "yyyyMMdd". */
    public String getChooseDayString() {
        // Locale.US keeps the digits ASCII on any device language.
        return String.format(Locale.US, "%04d%02d%02d", chosen[0], chosen[1], chosen[2]);
    }

    /** The chosen day as shown, "yyyy-MM-dd". */
    public String getChooseDayString2() {
        return String.format(Locale.US, "%04d-%02d-%02d", chosen[0], chosen[1], chosen[2]);
    }

    public String getTodayString2() {
        return String.format(Locale.US, "%04d-%02d-%02d", today[0], today[1], today[2]);
    }

    public Calendar getCalendar() {
        return binding.idCalendar;
    }
}
