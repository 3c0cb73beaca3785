/*
 * Draws one month of a date-range picker as a custom View and turns taps into day clicks.
 * setMonthParams must run before measuring or drawing, because it fills in month, year, day count,
 * first-column offset, row count and today's cell, and onMeasure and drawMonthCell read all of
 * them. onDraw paints the title and then walks every day cell. For each cell it stacks layers
 * (today marker, disabled text, range start and end, range middle, busy, invalid, tags), mutating
 * a few shared Paint objects as it goes. onTouchEvent maps a release point to a CalendarDay
 * through getDayFromLocation, filters out blocked days, and hands the rest to the
 * OnDayClickListener. The static size fields are shared by every instance and are rewritten by
 * each constructor.
 */
package com.calverex.smart.message.base.widget.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.message.R;
import com.calverex.smart.message.base.widget.calendar.bean.CalendarDay;
import com.calverex.smart.message.base.widget.calendar.bean.DataModel;
import com.calverex.smart.message.base.widget.calendar.bean.SelectedDays;

import java.security.InvalidParameterException;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Row layout uses integer pixel math throughout. Each column is two "half cells" wide, and a
 * cell's centre sits at an odd multiple of that half width plus mPadding.
 */
class SimpleMonthView extends View {

    /**
     * Day cell height in pixels without the row separator. The constructor overwrites it from the
     * calendarHeight attribute, and the tag, radius and text-position math derive from it.
     */
    protected static int DEFAULT_HEIGHT = 40;
    protected static final int DEFAULT_NUM_ROWS = 6;
    protected static int MIN_HEIGHT = 10;
    /**
     * Height reserved above the first row for the header. It is static, so the last constructed
     * view's attribute value applies to every instance.
     */
    protected static int MONTH_HEADER_SIZE;
    /**
     * Alpha used for the translucent today marker and for the range band. It is swapped with 255
     * on the shared selected paint while a cell is drawn.
     */
    private static final int SELECTED_CIRCLE_ALPHA = 25;
    private static int TAG_TEXT_SIZE;
    public static final String VIEW_PARAMS_MONTH = "month";
    public static final String VIEW_PARAMS_NEAREST_DATE = "mNearestDay";
    public static final String VIEW_PARAMS_SELECTED_BEGIN_DATE = "selected_begin_date";
    public static final String VIEW_PARAMS_SELECTED_LAST_DATE = "selected_last_date";
    public static final String VIEW_PARAMS_WEEK_START = "week_start";
    public static final String VIEW_PARAMS_YEAR = "year";
    protected static int WEEK_TEXT_SIZE;
    protected static int YEAR_MONTH_TEXT_SIZE;
    private final int CIRCLE_LINE_SIZE = 1;
    private final float CIRCLE_LINE_SIZE_PADDING = 3.0f;
    private final float CIRCLE_LINE_SIZE_PADDING_TAH = 1.5f;
    private String mDefaultTag = "标签";
    protected Paint mBusyDayBgPaint;
    protected Paint mDayTextPaint;
    CalendarDay mDefaultDate;
    CalendarDay mEndDate;
    protected Paint mInValidDayBgPaint;
    protected int mMonth;
    /**
     * Day that the caller passes as the nearest allowed date. Busy and invalid days equal to it
     * are drawn and handled differently while only a start date is chosen.
     */
    private CalendarDay mNearestDay;
    /**
     * Number of days in the shown month. setMonthParams sets it, and it is the upper bound for
     * both the drawing loop and hit testing.
     */
    protected int mNumCells;
    /**
     * Grid rows needed for this month, from calculateNumRows; onMeasure multiplies it by
     * mRowHeight.
     */
    private int mNumRows;
    private OnDayClickListener mOnDayClickListener;
    /**
     * Horizontal inset on both sides of the grid. Column math divides by mWidth minus twice this
     * value.
     */
    protected int mPadding = 0;
    protected Paint mSelectedDayBgPaint;
    CalendarDay mStartDate;
    protected Paint mTagTextPaint;
    protected Paint mWeekTextPaint;
    /**
     * View width from onSizeChanged. It stays 0 until the first layout pass, and column widths are
     * derived from it.
     */
    protected int mWidth;
    protected int mYear;
    protected Paint mYearMonthPaint;
    /**
     * Stroke thickness for the same-day ring in pixels. getRadius writes it, so it holds a valid
     * value only after getRadius has run for the current cell.
     */
    private int lineSize;
    /**
     * Gap in pixels between the inner disk and the outer ring of the same-day marker. Like
     * lineSize, getRadius sets it on each call.
     */
    private int loopSize;
    protected boolean mHasToday = false;
    protected boolean busyDayCanSelect = false;
    protected boolean singleDateOnly = false;
    private boolean selectEndDateOnly = false;
    /**
     * Day of month that is today, or -1 when today falls outside the shown month; it is only
     * checked together with mHasToday.
     */
    protected int mToday = -1;
    /**
     * Calendar.DAY_OF_WEEK value shown in the first column, where 1 is Sunday. setMonthParams
     * replaces it with the caller's value or the locale default.
     */
    protected int mWeekStart = 1;
    protected static int DAY_SELECTED_RECT_SIZE;
    protected static int DAY_SELECTED_RECT_SIZE_WITH_TAG;
    protected static int MINI_DAY_NUMBER_TEXT_SIZE;
    protected static int ROW_SEPARATOR = 8;
    protected int mNumDays = 7;
    /**
     * Calendar.DAY_OF_WEEK of the first day of the month, read after setMonthParams moves
     * mCalendar to day 1.
     */
    private int mDayOfWeekStart = 0;
    private DateFormatSymbols mDateFormatSymbols = new DateFormatSymbols();
    private boolean isShowTime = false;
    private final Calendar mDayLabelCalendar;
    private final Calendar mCalendar;
    /**
     * Current local date, captured once in the constructor. Past/future greying, click filtering
     * and today detection all compare against this snapshot.
     */
    final Time today;

    private String mDayOfWeekTypeface;
    private String mMonthTitleTypeface;
    protected int mLayoutMarginLeft;
    protected int mLayoutMarginRight;
    protected int mViewBgColor;
    protected int mYearMonthTextColor;
    protected int mWeekTextColor;
    protected int mDayTextColor;
    protected int mTagTextColor;
    protected int mPreviousDayTextColor;
    protected int mSelectedDaysBgColor;
    protected int mSelectedDayTextColor;
    protected int mBusyDaysBgColor;
    protected int mInValidDaysBgColor;
    protected int mBusyDaysTextColor;
    protected int mInValidDaysTextColor;
    private final StringBuilder mStringBuilder;
    /**
     * Full row pitch, the cell height plus ROW_SEPARATOR. Used for drawing, hit testing and
     * measuring.
     */
    protected int mRowHeight;
    private List<CalendarDay> mInvalidDays;
    private List<CalendarDay> mBusyDays;
    private List<SelectedDays<CalendarDay>> busyDaysList;
    private List<CalendarDay> mEmptyDays;
    private List<CalendarDay> mCalendarTags;
    private boolean mIsDisplayTag;
    private String mActivateTag;
    private String mStartDateTag;
    private String mEndDateTag;
    protected boolean mAllowSameDay;
    private boolean isPrevDayEnabled;
    private boolean isAfterDayEnabled;
    private int mLeastDaysNum;
    private int mMostDaysNum;

    /**
     * Scratch day reused for every cell in drawMonthCell. setDay overwrites it each iteration, so
     * it reflects the current cell only during that loop and the helpers it calls.
     */
    CalendarDay cellCalendar;

    public interface OnDayClickListener {
        void onDayClick(SimpleMonthView simpleMonthView, CalendarDay calendarDay);
    }

    /**
     * Copies colors and sizes from the styled attributes, using theme resources as fallbacks. It
     * stores the selection data and flags from DataModel and then builds the paints. The sizes go
     * into static fields, so building a second view with different attributes changes the layout
     * of views that already exist.
     */
    public SimpleMonthView(Context context, TypedArray typedArray, DataModel dataModel) {
        super(context);
        Resources resources = context.getResources();
        this.mDayLabelCalendar = Calendar.getInstance();
        this.mCalendar = Calendar.getInstance();
        this.today = new Time(Time.getCurrentTimezone());
        this.today.setToNow();
        this.mDayOfWeekTypeface = resources.getString(R.string.thing_ui_tool_calendar_sans_serif);
        this.mMonthTitleTypeface = resources.getString(R.string.thing_ui_tool_calendar_sans_serif);
        this.mLayoutMarginLeft = typedArray.getDimensionPixelSize(R.styleable.DayPickerView_android_layout_marginLeft, resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_p6));
        this.mLayoutMarginRight = typedArray.getDimensionPixelSize(R.styleable.DayPickerView_android_layout_marginRight, resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_p6));
        this.mViewBgColor = typedArray.getColor(R.styleable.DayPickerView_android_background, resources.getColor(R.color.thing_theme_color_b3));
        this.mYearMonthTextColor = typedArray.getColor(R.styleable.DayPickerView_thing_tool_daypicker_colorYearMonthText, resources.getColor(R.color.thing_theme_color_b3_n1));
        this.mWeekTextColor = typedArray.getColor(R.styleable.DayPickerView_thing_tool_daypicker_colorWeekText, resources.getColor(R.color.thing_theme_color_b3_n3));
        this.mDayTextColor = typedArray.getColor(R.styleable.DayPickerView_thing_tool_daypicker_colorNormalDayText, resources.getColor(R.color.thing_theme_color_b3_n1));
        this.mTagTextColor = typedArray.getColor(R.styleable.DayPickerView_thing_tool_daypicker_colorTagText, resources.getColor(R.color.thing_theme_color_b3_n1));
        this.mPreviousDayTextColor = typedArray.getColor(R.styleable.DayPickerView_thing_tool_daypicker_colorPreviousDayText, resources.getColor(R.color.thing_theme_color_b3_n3));
        this.mSelectedDaysBgColor = typedArray.getColor(R.styleable.DayPickerView_thing_tool_daypicker_colorSelectedDayBackground, resources.getColor(R.color.thing_theme_color_m1));
        this.mSelectedDayTextColor = typedArray.getColor(R.styleable.DayPickerView_thing_tool_daypicker_colorSelectedDayText, resources.getColor(R.color.thing_theme_color_m1_n1));
        this.mBusyDaysBgColor = typedArray.getColor(R.styleable.DayPickerView_thing_tool_daypicker_colorBusyDaysBg, resources.getColor(R.color.thing_theme_color_m1_alpha_20));
        this.mInValidDaysBgColor = typedArray.getColor(R.styleable.DayPickerView_thing_tool_daypicker_colorInValidDaysBg, resources.getColor(R.color.thing_theme_color_b3));
        this.mBusyDaysTextColor = typedArray.getColor(R.styleable.DayPickerView_thing_tool_daypicker_colorBusyDaysText, resources.getColor(R.color.thing_theme_color_m1_n1));
        this.mInValidDaysTextColor = typedArray.getColor(R.styleable.DayPickerView_thing_tool_daypicker_colorInValidDaysText, resources.getColor(R.color.thing_theme_color_b3_n3));

        this.mStringBuilder = new StringBuilder(50);
        MINI_DAY_NUMBER_TEXT_SIZE = typedArray.getDimensionPixelSize(R.styleable.DayPickerView_thing_tool_daypicker_textSizeDay, resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_t4));
        TAG_TEXT_SIZE = typedArray.getDimensionPixelSize(R.styleable.DayPickerView_thing_tool_daypicker_textSizeTag, resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_t1));
        YEAR_MONTH_TEXT_SIZE = typedArray.getDimensionPixelSize(R.styleable.DayPickerView_thing_tool_daypicker_textSizeYearMonth, resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_t6));
        WEEK_TEXT_SIZE = typedArray.getDimensionPixelSize(R.styleable.DayPickerView_thing_tool_daypicker_textSizeWeek, resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_t4));
        MONTH_HEADER_SIZE = typedArray.getDimensionPixelOffset(R.styleable.DayPickerView_thing_tool_daypicker_headerMonthHeight, resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_p8));
        ROW_SEPARATOR = typedArray.getDimensionPixelOffset(R.styleable.DayPickerView_thing_tool_daypicker_calendarRowSeparator, resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_p2));
        // Cell height falls back to 40dp. mRowHeight adds the separator, so 120px at 3x density
        // with an 8px separator gives a 128px row.
        int dimensionPixelSize = typedArray.getDimensionPixelSize(R.styleable.DayPickerView_thing_tool_daypicker_calendarHeight, ThingThemeUtil.dp2px(context, 40.0f));
        DEFAULT_HEIGHT = dimensionPixelSize;
        this.mRowHeight = dimensionPixelSize + ROW_SEPARATOR;
        // The default selection radius is half the cell height, so without an attribute the circle
        // spans the full cell height, for example 60px for a 120px cell.
        DAY_SELECTED_RECT_SIZE = typedArray.getDimensionPixelSize(R.styleable.DayPickerView_thing_tool_daypicker_selectedDayRadius, DEFAULT_HEIGHT / 2);
        // Integer division runs before the multiply, so a 120px cell gives 12*3 = 36 and a 125px
        // cell also gives 36. This smaller radius leaves room for tag text under the number.
        DAY_SELECTED_RECT_SIZE_WITH_TAG = DEFAULT_HEIGHT / 10 * 3;
        L.d("DayPickerView", "mRowHeight:" + this.mRowHeight + " selectedDayRadius:" + DAY_SELECTED_RECT_SIZE);
        this.mInvalidDays = dataModel.getInvalidDays();
        this.mBusyDays = dataModel.getBusyDays();
        this.busyDaysList = dataModel.getBusyDaysList();
        this.mEmptyDays = dataModel.getEmptyDays();
        this.mCalendarTags = dataModel.getTags();
        this.mDefaultTag = dataModel.getDefaultTag();
        this.mIsDisplayTag = dataModel.isDisplayTag();
        this.mActivateTag = dataModel.getActivateTag();
        this.mStartDateTag = dataModel.getStartDateTag();
        this.mEndDateTag = dataModel.getEndDateTag();
        this.busyDayCanSelect = dataModel.isBusyDayCanSelect();
        this.singleDateOnly = dataModel.isSingleDateOnly();
        this.selectEndDateOnly = dataModel.isSelectEndDateOnly();
        this.mAllowSameDay = dataModel.isAllowSameDay();
        this.isPrevDayEnabled = dataModel.isEnablePreviousDay();
        this.isAfterDayEnabled = dataModel.isEnableAfterDay();
        this.isShowTime = dataModel.isShowTime();
        this.mLeastDaysNum = dataModel.getLeastDaysNum();
        this.mMostDaysNum = dataModel.getMostDaysNum();
        this.cellCalendar = new CalendarDay();
        // initView reads the colors and static text sizes set above, so it must run after them.
        initView();
    }

    /**
     * Cells before day 1 plus the days, rounded up to whole weeks. Example: offset 3 and 31 days
     * give 34 cells, 34/7 = 4 with remainder 6, so 5 rows.
     */
    private int calculateNumRows() {
        int cells = findDayOffset() + this.mNumCells;
        int numDays = this.mNumDays;
        int fullRows = cells / numDays;
        return (cells % numDays > 0 ? 1 : 0) + fullRows;
    }

    /**
     * Header labels share the day grid's column math: half width = (mWidth - 2*mPadding)/14. For a
     * 700px width with no padding that is 50, so the label centres are 50, 150, …, 650.
     */
    private void drawMonthDayLabels(Canvas canvas) {
        int y = MONTH_HEADER_SIZE - (WEEK_TEXT_SIZE / 2);
        int dayWidthHalf = (mWidth - (mPadding * 2)) / (this.mNumDays * 2);
        for (int i = 0; i < this.mNumDays; i++) {
            // Wraps mWeekStart + i into the week length before it is used as the Calendar
            // DAY_OF_WEEK (field 7) value for the label lookup.
            int calendarDay = (mWeekStart + i) % this.mNumDays;
            int x = ((i * 2) + 1) * dayWidthHalf + this.mPadding;
            this.mDayLabelCalendar.set(7, calendarDay);
            canvas.drawText(this.mDateFormatSymbols.getShortWeekdays()[this.mDayLabelCalendar.get(7)].toUpperCase(Locale.getDefault()), x, y, this.mWeekTextPaint);
        }
    }

    /**
     * The title is drawn left-aligned at x = 0. Its baseline is half the header height below the
     * row separator.
     */
    private void drawMonthTitle(Canvas canvas) {
        int x = 0;
        int y = ROW_SEPARATOR + (MONTH_HEADER_SIZE / 2);
        L.d("DayPickerView", "drawMonthTitle y:" + y);
        StringBuilder sb = new StringBuilder(getMonthAndYearString().toLowerCase());
        // The formatted string is lowercased and only its first character is uppercased, so the
        // title shows in sentence case.
        sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
        canvas.drawText(sb.toString(), (float) x, (float) y, this.mYearMonthPaint);
    }

    /**
     * Columns between the first column and day 1, in the range 0..6. Example: the week starts
     * Monday (2) and the 1st is a Sunday (1). Since 1 < 2, the result is 7 + 1 - 2 = 6, the last
     * column. With a Sunday start and a Wednesday 1st (4) it is 4 - 1 = 3.
     */
    private int findDayOffset() {
        int dayOfWeekStart = this.mDayOfWeekStart;
        int weekStart = this.mWeekStart;
        return (dayOfWeekStart < weekStart ? this.mNumDays + dayOfWeekStart : dayOfWeekStart) - weekStart;
    }

    /**
     * Formats a zero-length range at mCalendar's current time, the 1st of the shown month once
     * setMonthParams has run, with DateUtils. The flag value selects which fields are printed.
     */
    private String getMonthAndYearString() {
        this.mStringBuilder.setLength(0);
        long timeInMillis = this.mCalendar.getTimeInMillis();
        return DateUtils.formatDateRange(getContext(), timeInMillis, timeInMillis, 52);
    }

    /**
     * Forwards a tapped day only when a listener is set and the day passes the past and future
     * limits. A day before today is dropped unless previous days are enabled, and a day after
     * today is dropped unless later days are enabled. The day is checked against this view's month
     * and year.
     */
    private void onDayClick(CalendarDay calendarDay) {
        if (mOnDayClickListener != null && ((isPrevDayEnabled || !prevDay(calendarDay.day, today)) && (isAfterDayEnabled || !afterDay(calendarDay.day, today)))) {
            mOnDayClickListener.onDayClick(this, calendarDay);
        }
    }

    /**
     * The month is 0-based here, matching Time.month.
     */
    private boolean sameDay(int monthDay, Time time) {
        return mYear == time.year && mMonth == time.month && monthDay == time.monthDay;
    }

    /**
     * Compares year, then month, then day of month against the given time, so the day is tested in
     * this view's current month and year. afterDay mirrors it with the comparisons reversed, and a
     * day equal to today returns false from both.
     */
    private boolean prevDay(int monthDay, Time time) {
        return (mYear < time.year) || ((mYear == time.year) && (mMonth < time.month)) || ((mYear == time.year) && (mMonth == time.month) && (monthDay < time.monthDay));
    }

    private boolean afterDay(int monthDay, Time time) {
        return (mYear > time.year) || ((mYear == time.year) && (mMonth > time.month)) || ((mYear == time.year) && (mMonth == time.month) && (monthDay > time.monthDay));
    }

    /**
     * Paints every day of the month in order, moving one column per day and one row when the
     * column wraps. Each cell can be drawn by several stacked blocks. The final plain number is
     * drawn only when no earlier block marked the cell as today, past/future-disabled, invalid or
     * busy, so the number is not printed twice over those states. Because the paints are shared,
     * the day text color and typeface and the tag color are reset at the top of each cell.
     */
    protected void drawMonthCell(Canvas canvas) {
        int y;
        if (this.mIsDisplayTag) {
            // leave room below the day number for the tag text
            y = ROW_SEPARATOR + MONTH_HEADER_SIZE + (this.mRowHeight / 2) - DEFAULT_HEIGHT / 5;
        } else {
            // Centre y of the first row: separator + header + half a row. For example 8 + 40 + 64
            // = 112. With tags shown, DEFAULT_HEIGHT/5 is subtracted to lift the number.
            y = ROW_SEPARATOR + MONTH_HEADER_SIZE + (this.mRowHeight / 2);
        }
        // Half of one column's width in pixels. It is both the x step unit and the limit used by
        // getRadius.
        int paddingDay = (mWidth - (mPadding * 2)) / (this.mNumDays * 2);
        int dayOffset = findDayOffset();
        for (int day = 1; day <= this.mNumCells; day++) {
            // The cell centre is at an odd multiple of the half width. For column 2 with a 50px
            // half width that is (2*2+1)*50 = 250.
            int x = ((dayOffset * 2) + 1) * paddingDay + mPadding;
            this.mDayTextPaint.setColor(mDayTextColor);
            this.mDayTextPaint.setTypeface(Typeface.defaultFromStyle(0));
            this.mTagTextPaint.setColor(this.mDayTextColor);
            this.cellCalendar.setDay(this.mYear, this.mMonth, day);
            boolean isToday = false;
            // Today gets a translucent selected-color disk and text in the selected background
            // color. Later blocks may paint over it when today is also a selected, busy or invalid
            // day.
            if (mHasToday && mToday == day) {
                isToday = true;
                this.mSelectedDayBgPaint.setAlpha(SELECTED_CIRCLE_ALPHA);
                drawDayCircleBg(canvas, x, y, paddingDay, this.mSelectedDayBgPaint);
                this.mDayTextPaint.setColor(mSelectedDaysBgColor);
                canvas.drawText(String.format("%d", Integer.valueOf(day)), x, getTextYCenter(mDayTextPaint, y), mDayTextPaint);
            }
            // Past or future days are greyed only when that direction is disabled. These flags
            // also exclude the cell from busy, invalid and tag handling below.
            boolean isPrevDay = !this.isPrevDayEnabled && prevDay(day, today);
            boolean isAfterDay = !this.isAfterDayEnabled && afterDay(day, today);
            if (isPrevDay || isAfterDay) {
                this.mDayTextPaint.setColor(this.mPreviousDayTextColor);
                this.mDayTextPaint.setTypeface(Typeface.defaultFromStyle(0));
                canvas.drawText(String.format("%d", Integer.valueOf(day)), x, getTextYCenter(mDayTextPaint, y), mDayTextPaint);
            }
            boolean isBeginDay = false;
            // Range start. When same-day ranges are allowed and start equals end, a ring marker is
            // drawn instead of a plain disk.
            if (this.mStartDate != null && this.cellCalendar.equals(this.mStartDate)) {
                isBeginDay = true;
                this.mSelectedDayBgPaint.setAlpha(255);
                if (this.mAllowSameDay && this.mStartDate.equals(this.mEndDate)) {
                    drawSameDayCircleBg(canvas, x, y, paddingDay, this.mSelectedDayBgPaint);
                } else {
                    // A translucent band to the right links the start to the range middle. It is
                    // skipped when no end is chosen, when the start sits in the last column or is
                    // the last day of the month (nothing to its right in this row), and when start
                    // and end are the same day.
                    if (this.mEndDate != null && dayOffset != this.mNumDays - 1 && day != this.mNumCells
                            && !this.mStartDate.equals(this.mEndDate)) {
                        this.mSelectedDayBgPaint.setAlpha(SELECTED_CIRCLE_ALPHA);
                        drawStartCenterDayBg(canvas, x, y, paddingDay, this.mSelectedDayBgPaint);
                    }
                    this.mSelectedDayBgPaint.setAlpha(255);
                    // The opaque disk is drawn after the band so it covers the band's left edge
                    // around the number.
                    drawDayCircleBg(canvas, x, y, paddingDay, this.mSelectedDayBgPaint);
                }
                this.mDayTextPaint.setColor(mSelectedDayTextColor);
                this.mTagTextPaint.setColor(mTagTextColor);
                if (isToday) {
                    canvas.drawText(String.format("%d", Integer.valueOf(day)), x, getTextYCenter(mDayTextPaint, y), mDayTextPaint);
                } else {
                    canvas.drawText(String.format("%d", Integer.valueOf(day)), x, getTextYCenter(mDayTextPaint, y), mDayTextPaint);
                }
            }
            boolean isLastDay = false;
            if (this.mEndDate != null && this.cellCalendar.equals(this.mEndDate)) {
                isLastDay = true;
                this.mSelectedDayBgPaint.setAlpha(255);
                if (this.mAllowSameDay && this.mStartDate.equals(this.mEndDate)) {
                    drawSameDayCircleBg(canvas, x, y, paddingDay, this.mSelectedDayBgPaint);
                } else {
                    // Range end mirrors the start. Its band goes left and is skipped in the first
                    // column or on day 1, where no earlier cell shares the row.
                    if (dayOffset != 0 && day != 1 && !this.mStartDate.equals(this.mEndDate)) {
                        this.mSelectedDayBgPaint.setAlpha(SELECTED_CIRCLE_ALPHA);
                        drawEndCenterDayBg(canvas, x, y, paddingDay, this.mSelectedDayBgPaint);
                    }
                    this.mSelectedDayBgPaint.setAlpha(255);
                    drawDayCircleBg(canvas, x, y, paddingDay, this.mSelectedDayBgPaint);
                }
                this.mDayTextPaint.setColor(this.mSelectedDayTextColor);
                this.mTagTextPaint.setColor(this.mTagTextColor);
                if (isToday) {
                    canvas.drawText(String.format("%d", Integer.valueOf(day)), x, getTextYCenter(mDayTextPaint, y), mDayTextPaint);
                } else {
                    canvas.drawText(String.format("%d", Integer.valueOf(day)), x, getTextYCenter(mDayTextPaint, y), mDayTextPaint);
                }
            }
            // Days strictly between start and end get the translucent band. It is rounded on the
            // left at day 1 or the first column, and on the right at the last day or the last
            // column.
            if (this.cellCalendar.after(this.mStartDate) && this.cellCalendar.before(this.mEndDate)) {
                this.mDayTextPaint.setColor(this.mSelectedDaysBgColor);
                this.mTagTextPaint.setColor(this.mTagTextColor);
                this.mSelectedDayBgPaint.setAlpha(SELECTED_CIRCLE_ALPHA);
                drawSelectCenterDayBg(canvas, x, y, paddingDay, day == 1 || dayOffset == 0, day == this.mNumCells || dayOffset == this.mNumDays - 1, this.mSelectedDayBgPaint);
            }
            boolean isBusyDay = false;
            // Busy-day layer. Past/future-disabled days are skipped, so a day that is both stays
            // grey.
            for (CalendarDay busyDay : this.mBusyDays) {
                if (this.cellCalendar.equals(busyDay) && !isPrevDay && !isAfterDay) {
                    isBusyDay = true;
                    // When the chosen end date is the nearest day and is busy, only the end tag is
                    // drawn. The end-date branch above has already drawn the disk and number.
                    if (this.mStartDate != null && this.mEndDate != null && this.mNearestDay != null
                            && this.mEndDate.equals(this.mNearestDay) && this.mEndDate.equals(busyDay)) {
                        if (this.mEndDateTag != null && this.mIsDisplayTag) {
                            this.mTagTextPaint.setColor(this.mBusyDaysTextColor);
                            canvas.drawText(this.mEndDateTag, x, getTagTextYCenter(this.mBusyDayBgPaint, y, this.mTagTextPaint), this.mTagTextPaint);
                        }
                    } else {
                        // While only a start is chosen, the nearest busy day keeps a plain cell
                        // with busy-colored text instead of the busy background.
                        if (this.mStartDate != null && this.mEndDate == null && this.mNearestDay != null && this.cellCalendar.equals(this.mNearestDay)) {
                            this.mDayTextPaint.setColor(this.mBusyDaysTextColor);
                        } else {
                            drawDayCircleBg(canvas, x, y, paddingDay, this.mBusyDayBgPaint);
                        }
                        if (isBeginDay || isLastDay) {
                            this.mTagTextPaint.setColor(this.mTagTextColor);
                        } else {
                            this.mTagTextPaint.setColor(this.mBusyDaysTextColor);
                        }
                        if (this.mActivateTag != null && this.mIsDisplayTag) {
                            if (this.singleDateOnly) {
                                canvas.drawText(this.mActivateTag, x, getTagTextYCenter(this.mBusyDayBgPaint, y, this.mTagTextPaint), this.mTagTextPaint);
                            } else if (!isPrevDay && !isAfterDay) {
                                canvas.drawText(this.mActivateTag, x, getTagTextYCenter(this.mBusyDayBgPaint, y, this.mTagTextPaint), this.mTagTextPaint);
                            }
                        }
                    }
                    // In range mode the busy number is redrawn grey, replacing any selected color
                    // set earlier for this cell.
                    if (!this.singleDateOnly) {
                        this.mDayTextPaint.setColor(this.mPreviousDayTextColor);
                        this.mDayTextPaint.setAlpha(255);
                        this.mDayTextPaint.setTypeface(Typeface.defaultFromStyle(0));
                    }
                    if (!isToday) {
                        canvas.drawText(String.format("%d", Integer.valueOf(day)), x, getTextYCenter(mDayTextPaint, y), mDayTextPaint);
                    } else {
                        this.mSelectedDayBgPaint.setAlpha(SELECTED_CIRCLE_ALPHA);
                        drawDayCircleBg(canvas, x, y, paddingDay, this.mSelectedDayBgPaint);
                        this.mDayTextPaint.setColor(this.mSelectedDaysBgColor);
                        canvas.drawText(String.format("%d", Integer.valueOf(day)), x, getTextYCenter(mDayTextPaint, y), mDayTextPaint);
                    }
                }
            }

            // Days inside any range of busyDaysList get the same busy styling as single busy days.
            // The activate tag is drawn here only in single-date mode.
            if (TimeCalendarUtil.isInBusyDaysListRange(this.cellCalendar, this.busyDaysList)) {
                isBusyDay = true;
                if (this.mStartDate != null && this.mEndDate == null && this.mNearestDay != null && this.cellCalendar.equals(this.mNearestDay)) {
                    this.mDayTextPaint.setColor(mDayTextColor);
                } else {
                    drawDayCircleBg(canvas, x, y, paddingDay, this.mBusyDayBgPaint);
                }
                if (isBeginDay || isLastDay) {
                    this.mTagTextPaint.setColor(this.mTagTextColor);
                } else {
                    this.mTagTextPaint.setColor(this.mBusyDaysTextColor);
                }
                if (this.mActivateTag != null && this.mIsDisplayTag && this.singleDateOnly) {
                    canvas.drawText(this.mActivateTag, x, getTagTextYCenter(this.mBusyDayBgPaint, y, this.mTagTextPaint), this.mTagTextPaint);
                }
                if (!this.singleDateOnly) {
                    this.mDayTextPaint.setColor(this.mPreviousDayTextColor);
                    this.mDayTextPaint.setAlpha(255);
                    this.mDayTextPaint.setTypeface(Typeface.defaultFromStyle(0));
                }
                if (!isToday) {
                    canvas.drawText(String.format("%d", Integer.valueOf(day)), x, getTextYCenter(mDayTextPaint, y), mDayTextPaint);
                } else {
                    this.mSelectedDayBgPaint.setAlpha(SELECTED_CIRCLE_ALPHA);
                    drawDayCircleBg(canvas, x, y, paddingDay, this.mSelectedDayBgPaint);
                    this.mDayTextPaint.setColor(this.mSelectedDaysBgColor);
                    canvas.drawText(String.format("%d", Integer.valueOf(day)), x, getTextYCenter(mDayTextPaint, y), mDayTextPaint);
                }
            }
            boolean isInvalidDay = false;
            // Invalid-day layer. The condition below is the exact negation of the busy layer's
            // "end is the nearest day" case: only in that case is the invalid background and tag
            // skipped.
            for (CalendarDay invalidDay : this.mInvalidDays) {
                if (this.cellCalendar.equals(invalidDay) && !isPrevDay && !isAfterDay) {
                    isInvalidDay = true;
                    if (this.mStartDate == null || this.mEndDate == null || this.mNearestDay == null
                            || !this.mEndDate.equals(this.mNearestDay) || !this.mEndDate.equals(invalidDay)) {
                        if (this.mStartDate != null && this.mEndDate == null && this.mNearestDay != null && this.cellCalendar.equals(this.mNearestDay)) {
                            this.mDayTextPaint.setColor(this.mDayTextColor);
                        } else {
                            drawDayCircleBg(canvas, x, y, paddingDay, this.mInValidDayBgPaint);
                            this.mDayTextPaint.setColor(this.mInValidDaysTextColor);
                        }
                        if (this.mActivateTag != null && this.mIsDisplayTag) {
                            canvas.drawText(this.mActivateTag, x, getTagTextYCenter(this.mInValidDayBgPaint, y, this.mTagTextPaint), this.mTagTextPaint);
                        }
                    }
                    // For today the number is not drawn again here; the today block has already
                    // drawn it.
                    if (!isToday) {
                        canvas.drawText(String.format("%d", Integer.valueOf(day)), x, getTextYCenter(mDayTextPaint, y), mDayTextPaint);
                    }
                }
            }
            boolean isExcludeDay = false;
            // Tags are drawn only on plain days, not on disabled, invalid or busy ones.
            // Calendar-specific tags come first, then the start, end, default or empty-day tags.
            if (!isPrevDay && !isAfterDay && !isInvalidDay && !isBusyDay && !isExcludeDay && this.mIsDisplayTag) {
                L.d("SimpleMonthView", "绘制标签");
                boolean isCalendarTag = false;
                this.mTagTextPaint.setColor(this.mTagTextColor);
                for (CalendarDay calendarTag : this.mCalendarTags) {
                    if (this.cellCalendar.equals(calendarTag)) {
                        isCalendarTag = true;
                        String tag = calendarTag.tag;
                        canvas.drawText(tag, (float) x, getTagTextYCenter(this.mTagTextPaint, y, this.mTagTextPaint), this.mTagTextPaint);
                    }
                }
                if (isBeginDay || isLastDay) {
                    this.mTagTextPaint.setColor(this.mTagTextColor);
                }
                // In single-date mode a non-empty empty-days list overrides the start and end
                // tags: only the default tag on listed days is drawn. In range mode, below, the
                // start and end tags win and the empty-days list applies only to other days.
                if (this.singleDateOnly) {
                    List<CalendarDay> list = this.mEmptyDays;
                    if (list == null || list.isEmpty()) {
                        if (isBeginDay && !this.selectEndDateOnly) {
                            if (!TextUtils.isEmpty(this.mStartDateTag)) {
                                canvas.drawText(this.mStartDateTag, (float) x, getTagTextYCenter(this.mTagTextPaint, y, this.mTagTextPaint), this.mTagTextPaint);
                            }
                        } else if (isLastDay) {
                            if (!TextUtils.isEmpty(this.mEndDateTag)) {
                                canvas.drawText(this.mEndDateTag, (float) x, getTagTextYCenter(this.mTagTextPaint, y, this.mTagTextPaint), this.mTagTextPaint);
                            }
                        } else if (!isCalendarTag && !TextUtils.isEmpty(this.mDefaultTag)) {
                            canvas.drawText(this.mDefaultTag, (float) x, getTagTextYCenter(this.mTagTextPaint, y, this.mTagTextPaint), this.mTagTextPaint);
                        }
                    } else {
                        drawEmptyDays(canvas, x, y);
                    }
                } else {
                    if (isBeginDay && !this.selectEndDateOnly) {
                        if (!TextUtils.isEmpty(this.mStartDateTag)) {
                            canvas.drawText(this.mStartDateTag, x, getTagTextYCenter(this.mTagTextPaint, y, this.mTagTextPaint), this.mTagTextPaint);
                        }
                    } else if (isLastDay) {
                        if (!TextUtils.isEmpty(this.mEndDateTag)) {
                            canvas.drawText(this.mEndDateTag, x, getTagTextYCenter(this.mTagTextPaint, y, this.mTagTextPaint), this.mTagTextPaint);
                        }
                    } else {
                        List<CalendarDay> emptyDays = this.mEmptyDays;
                        if (emptyDays == null || emptyDays.isEmpty()) {
                            if (!isCalendarTag && !TextUtils.isEmpty(this.mDefaultTag)) {
                                canvas.drawText(this.mDefaultTag, (float) x, getTagTextYCenter(this.mTagTextPaint, y, this.mTagTextPaint), this.mTagTextPaint);
                            }
                        } else {
                            drawEmptyDays(canvas, x, y);
                        }
                    }
                }
            }
            // The plain number is drawn last for ordinary days. Start and end days reach this line
            // too and are drawn with the selected text color set earlier.
            if (!(isToday || isPrevDay || isAfterDay || isInvalidDay || isBusyDay || isExcludeDay)) {
                canvas.drawText(String.format("%d", Integer.valueOf(day)), x, getTextYCenter(mDayTextPaint, y), mDayTextPaint);
            }
            // Advances the column. On wrap it returns to column 0 and moves y down one row pitch.
            dayOffset++;
            if (dayOffset == this.mNumDays) {
                dayOffset = 0;
                y += this.mRowHeight;
            }
        }
    }

    /**
     * Draws the default tag on the current cell only if the cell appears in mEmptyDays. It stops
     * at the first match, so duplicates in the list do not draw twice.
     */
    private void drawEmptyDays(Canvas canvas, int x, int y) {
        for (CalendarDay calendarDay : this.mEmptyDays) {
            if (!this.cellCalendar.equals(calendarDay)) {
                continue;
            }
            if (!TextUtils.isEmpty(this.mDefaultTag)) {
                canvas.drawText(this.mDefaultTag, (float) x, getTagTextYCenter(this.mTagTextPaint, y, this.mTagTextPaint), this.mTagTextPaint);
            }
            break;
        }
    }

    /**
     * Draws the activate tag on the current cell if it is listed in mBusyDays. It stops after the
     * first matching entry.
     */
    private void drawBusyDays(Canvas canvas, int x, int y) {
        for (CalendarDay calendarDay : this.mBusyDays) {
            if (!this.cellCalendar.equals(calendarDay)) {
                continue;
            }
            if (!TextUtils.isEmpty(this.mActivateTag)) {
                canvas.drawText(this.mActivateTag, (float) x, getTagTextYCenter(this.mTagTextPaint, y, this.mTagTextPaint), this.mTagTextPaint);
            }
            break;
        }
    }

    /**
     * Turns a touch point into a day. It returns null outside the horizontal padding, above the
     * first row, or outside 1..days-in-month. Example: 700px width, no padding, offset 3, touch at
     * x=260 in row 1. Then 260*7/700 = 2.6, truncated to column 2, and the day is 2 - 3 + 1 + 7*1
     * = 7.
     */
    public CalendarDay getDayFromLocation(float x, float y) {
        int padding = this.mPadding;
        if ((x < ((float) padding)) || (x > ((float) (this.mWidth - padding)))) {
            return null;
        }
        float yOffset = y - ((float) (MONTH_HEADER_SIZE + ROW_SEPARATOR));
        if (yOffset < 0) {
            return null;
        }
        int yDay = ((int) yOffset) / this.mRowHeight;
        int day = (int) ((x - ((float) padding)) * this.mNumDays / (this.mWidth - padding - padding))
                - findDayOffset() + 1 + this.mNumDays * yDay;
        // Rejects months outside the 0-based range 0..11 before getDaysInMonth runs, along with
        // days past the month's end or before day 1 (blank leading cells).
        if (this.mMonth > 11 || this.mMonth < 0 || CalendarUtils.getDaysInMonth(this.mMonth, this.mYear) < day || day < 1) {
            return null;
        }
        CalendarDay calendarDay = new CalendarDay(this.mYear, this.mMonth, day);
        boolean found = false;
        // When a tag entry matches, the tag object itself is returned rather than a copy, and the
        // last matching entry wins. Unmatched days get a new object carrying the default tag.
        for (CalendarDay calendarTag : this.mCalendarTags) {
            if (calendarTag.compareTo(calendarDay) == 0) {
                found = true;
                calendarDay = calendarTag;
            }
        }
        if (!found) {
            calendarDay.tag = this.mDefaultTag;
        }
        return calendarDay;
    }

    /**
     * Creates the seven paints once. Text sizes come from the static fields the constructor just
     * set, so it must run after those assignments.
     */
    protected void initView() {
        Paint paint = new Paint();
        this.mYearMonthPaint = paint;
        paint.setFakeBoldText(true);
        this.mYearMonthPaint.setAntiAlias(true);
        this.mYearMonthPaint.setTextSize((float) YEAR_MONTH_TEXT_SIZE);
        this.mYearMonthPaint.setTypeface(Typeface.create(this.mMonthTitleTypeface, 1));
        this.mYearMonthPaint.setColor(this.mYearMonthTextColor);
        this.mYearMonthPaint.setTextAlign(Paint.Align.LEFT);
        this.mYearMonthPaint.setStyle(Paint.Style.FILL);
        Paint paint2 = new Paint();
        this.mWeekTextPaint = paint2;
        paint2.setAntiAlias(true);
        this.mWeekTextPaint.setTextSize((float) WEEK_TEXT_SIZE);
        this.mWeekTextPaint.setColor(this.mWeekTextColor);
        this.mWeekTextPaint.setTypeface(Typeface.create(this.mDayOfWeekTypeface, 0));
        this.mWeekTextPaint.setStyle(Paint.Style.FILL);
        this.mWeekTextPaint.setTextAlign(Paint.Align.CENTER);
        this.mWeekTextPaint.setFakeBoldText(true);
        Paint paint3 = new Paint();
        this.mSelectedDayBgPaint = paint3;
        paint3.setFakeBoldText(true);
        this.mSelectedDayBgPaint.setAntiAlias(true);
        this.mSelectedDayBgPaint.setColor(this.mSelectedDaysBgColor);
        this.mSelectedDayBgPaint.setTextAlign(Paint.Align.CENTER);
        this.mSelectedDayBgPaint.setStyle(Paint.Style.FILL);
        Paint paint4 = new Paint();
        this.mBusyDayBgPaint = paint4;
        paint4.setFakeBoldText(true);
        this.mBusyDayBgPaint.setAntiAlias(true);
        this.mBusyDayBgPaint.setColor(this.mBusyDaysBgColor);
        this.mBusyDayBgPaint.setTextSize((float) TAG_TEXT_SIZE);
        this.mBusyDayBgPaint.setTextAlign(Paint.Align.CENTER);
        this.mBusyDayBgPaint.setStyle(Paint.Style.FILL);
        // Alpha is set after setColor because setColor replaces all four ARGB channels. Reversing
        // the order would make the busy and invalid backgrounds opaque.
        this.mBusyDayBgPaint.setAlpha(25);
        Paint paint5 = new Paint();
        this.mInValidDayBgPaint = paint5;
        paint5.setFakeBoldText(true);
        this.mInValidDayBgPaint.setAntiAlias(true);
        this.mInValidDayBgPaint.setColor(this.mInValidDaysBgColor);
        this.mInValidDayBgPaint.setTextSize((float) TAG_TEXT_SIZE);
        this.mInValidDayBgPaint.setTextAlign(Paint.Align.CENTER);
        this.mInValidDayBgPaint.setStyle(Paint.Style.FILL);
        this.mInValidDayBgPaint.setAlpha(25);
        Paint paint6 = new Paint();
        this.mDayTextPaint = paint6;
        paint6.setAntiAlias(true);
        this.mDayTextPaint.setColor(this.mDayTextColor);
        this.mDayTextPaint.setTextSize((float) MINI_DAY_NUMBER_TEXT_SIZE);
        this.mDayTextPaint.setStyle(Paint.Style.FILL);
        this.mDayTextPaint.setTextAlign(Paint.Align.CENTER);
        this.mDayTextPaint.setTypeface(Typeface.defaultFromStyle(1));
        this.mDayTextPaint.setFakeBoldText(false);
        Paint paint7 = new Paint();
        this.mTagTextPaint = paint7;
        paint7.setAntiAlias(true);
        this.mTagTextPaint.setColor(this.mTagTextColor);
        this.mTagTextPaint.setTextSize((float) TAG_TEXT_SIZE);
        this.mTagTextPaint.setStyle(Paint.Style.FILL);
        this.mTagTextPaint.setTextAlign(Paint.Align.CENTER);
        this.mTagTextPaint.setFakeBoldText(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawMonthTitle(canvas);
        drawMonthCell(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height = rows * row pitch + header + year/month text size. Example: 5 rows of 128px with
        // a 40px header and 48px title text gives 728px. mNumRows is 0 until setMonthParams runs,
        // so only the header space is measured before then.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), ((this.mRowHeight * this.mNumRows) + MONTH_HEADER_SIZE) + YEAR_MONTH_TEXT_SIZE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.mWidth = w;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Acts only on ACTION_UP. It returns true for every event so the view keeps receiving the
        // rest of each gesture.
        if (motionEvent.getAction() == 1) {
            CalendarDay dayFromLocation = getDayFromLocation(motionEvent.getX(), motionEvent.getY());
            if (dayFromLocation == null) {
                return true;
            }
            // Invalid days swallow the tap. The exception is the nearest day while no end is
            // chosen: its match is skipped and the check moves on.
            for (CalendarDay invalidDay : this.mInvalidDays) {
                if (dayFromLocation.equals(invalidDay)) {
                    if (this.mEndDate == null && this.mNearestDay != null && dayFromLocation.equals(this.mNearestDay)) {
                        continue;
                    }
                    return true;
                }
            }
            // Busy days and busy ranges block the tap unless busy days are selectable. The nearest
            // day gets the same exception as above.
            if (!this.busyDayCanSelect) {
                for (CalendarDay busyDay : this.mBusyDays) {
                    if (dayFromLocation.equals(busyDay)) {
                        if (this.mEndDate == null && this.mNearestDay != null && dayFromLocation.equals(this.mNearestDay)) {
                            continue;
                        }
                        return true;
                    }
                }
                if (TimeCalendarUtil.isInBusyDaysListRange(dayFromLocation, this.busyDaysList)) {
                    return true;
                }
            }
            onDayClick(dayFromLocation);
        }
        return true;
    }

    /**
     * Configures the view for one month from a parameter map and stores the map as the view tag.
     * The start, end and nearest keys are optional. An absent key leaves the previous value in
     * place, so a reused view keeps its old selection unless the caller supplies these keys.
     * Missing month or year throws InvalidParameterException.
     */
    public void setMonthParams(HashMap<String, Object> hashMap) {
        if (hashMap.containsKey(VIEW_PARAMS_MONTH) && hashMap.containsKey(VIEW_PARAMS_YEAR)) {
            setTag(hashMap);
            if (hashMap.containsKey(VIEW_PARAMS_SELECTED_BEGIN_DATE)) {
                this.mStartDate = (CalendarDay) hashMap.get(VIEW_PARAMS_SELECTED_BEGIN_DATE);
            }
            if (hashMap.containsKey(VIEW_PARAMS_SELECTED_LAST_DATE)) {
                this.mEndDate = (CalendarDay) hashMap.get(VIEW_PARAMS_SELECTED_LAST_DATE);
            }
            if (hashMap.containsKey(VIEW_PARAMS_NEAREST_DATE)) {
                this.mNearestDay = (CalendarDay) hashMap.get(VIEW_PARAMS_NEAREST_DATE);
            }
            this.mMonth = ((Integer) hashMap.get(VIEW_PARAMS_MONTH)).intValue();
            this.mYear = ((Integer) hashMap.get(VIEW_PARAMS_YEAR)).intValue();
            this.mHasToday = false;
            this.mToday = -1;
            // Moves mCalendar to the 1st of the given month (Calendar fields MONTH, YEAR,
            // DAY_OF_MONTH) so the DAY_OF_WEEK read gives the weekday of day 1.
            this.mCalendar.set(2, this.mMonth);
            this.mCalendar.set(1, this.mYear);
            this.mCalendar.set(5, 1);
            this.mDayOfWeekStart = this.mCalendar.get(7);
            if (hashMap.containsKey(VIEW_PARAMS_WEEK_START)) {
                this.mWeekStart = ((Integer) hashMap.get(VIEW_PARAMS_WEEK_START)).intValue();
            } else {
                // Without an explicit week start, the first column follows the Calendar's
                // locale-based first day of week.
                this.mWeekStart = this.mCalendar.getFirstDayOfWeek();
            }
            this.mNumCells = CalendarUtils.getDaysInMonth(this.mMonth, this.mYear);
            // Scans the month's days for today's date. On a match it sets mHasToday and mToday;
            // otherwise they stay false and -1.
            for (int i = 0; i < this.mNumCells; i++) {
                int day = i + 1;
                if (sameDay(day, this.today)) {
                    this.mHasToday = true;
                    this.mToday = day;
                }
            }
            // Computed last because it needs mDayOfWeekStart, mWeekStart and mNumCells, all set
            // above.
            this.mNumRows = calculateNumRows();
            return;
        }
        throw new InvalidParameterException("You must specify month and year for this view");
    }

    public void setOnDayClickListener(OnDayClickListener onDayClickListener) {
        this.mOnDayClickListener = onDayClickListener;
    }

    private int getRadius(int cellWidthHalf) {
        int radius;
        if (mIsDisplayTag) {
            radius = DAY_SELECTED_RECT_SIZE_WITH_TAG;
        } else {
            radius = DAY_SELECTED_RECT_SIZE;

        }
        lineSize = ThingThemeUtil.dp2px(getContext(), 1);
        loopSize = ThingThemeUtil.dp2px(getContext(), mIsDisplayTag ? CIRCLE_LINE_SIZE_PADDING_TAH : CIRCLE_LINE_SIZE_PADDING);
        if (radius + lineSize + loopSize > cellWidthHalf) {
            radius = cellWidthHalf - lineSize - loopSize;
        }
        return radius;
    }

    /**
     * A round rect whose corner radius equals half its side is a filled circle centred in the
     * cell.
     */
    private void drawDayCircleBg(Canvas canvas, int cellCentreX, int cellCentreY, int cellWidthHalf, Paint dayBgPaint) {
        int radius = getRadius(cellWidthHalf);
        canvas.drawRoundRect(new RectF(cellCentreX - radius,
                        cellCentreY - radius,
                        cellCentreX + radius,
                        cellCentreY + radius),
                radius,
                radius,
                dayBgPaint);
    }

    /**
     * Builds the same-day marker from three stacked disks. An outer selected-color disk, then a
     * background-color disk inset by lineSize, then the inner selected disk leave a thin ring
     * separated by a gap of loopSize. The paint ends with the selected color again, so later uses
     * of the shared paint keep that color.
     */
    private void drawSameDayCircleBg(Canvas canvas, int cellCentreX, int cellCentreY, int cellWidthHalf, Paint dayBgPaint) {
        int radius = getRadius(cellWidthHalf);
        dayBgPaint.setColor(mSelectedDaysBgColor);
        //外层
        canvas.drawRoundRect(new RectF(cellCentreX - radius - lineSize - loopSize,
                        cellCentreY - radius - lineSize - loopSize,
                        cellCentreX + radius + lineSize + loopSize,
                        cellCentreY + radius + lineSize + loopSize),
                radius + lineSize + loopSize,
                radius + lineSize + loopSize,
                dayBgPaint);
        //中间背景色
        dayBgPaint.setColor(mViewBgColor);
        canvas.drawRoundRect(new RectF(cellCentreX - radius - loopSize,
                        cellCentreY - radius - loopSize,
                        cellCentreX + radius + loopSize,
                        cellCentreY + radius + loopSize),
                radius + loopSize,
                radius + loopSize,
                dayBgPaint);
        dayBgPaint.setColor(mSelectedDaysBgColor);
        //里层
        canvas.drawRoundRect(new RectF(cellCentreX - radius, cellCentreY - radius, cellCentreX + radius, cellCentreY + radius), radius, radius, dayBgPaint);
    }

    /**
     * Draws the band for a day in the middle of a range. An edge cell gets a half disk on the
     * outer side plus a rectangle reaching the neighbouring cell. drawArc angles run clockwise
     * from 3 o'clock, so -270 for 180 degrees covers the left half and -90 for 180 covers the
     * right half. If a cell is both a start and an end of a row, the start branch is used.
     */
    private void drawSelectCenterDayBg(Canvas canvas, int cellCentreX, int cellCentreY, int cellWidthHalf, boolean isStartRow, boolean isEndRow, Paint selectedCenterDayBgPaint) {
        int radius = getRadius(cellWidthHalf);
        RectF oval2 = new RectF(cellCentreX - radius,
                cellCentreY - radius,
                cellCentreX + radius,
                cellCentreY + radius);
        if (isStartRow) {
            canvas.drawArc(oval2,
                    -270.0f,
                    180.0f,
                    true, selectedCenterDayBgPaint);
            RectF rect = new RectF(cellCentreX,
                    cellCentreY - radius,
                    cellCentreX + cellWidthHalf,
                    cellCentreY + radius);
            canvas.drawRect(rect, selectedCenterDayBgPaint);
        } else if (isEndRow) {
            canvas.drawArc(oval2,
                    -90.0f,
                    180.0f,
                    true, selectedCenterDayBgPaint);
            RectF rect2 = new RectF(cellCentreX - cellWidthHalf,
                    cellCentreY - radius,
                    cellCentreX,
                    cellCentreY + radius);
            canvas.drawRect(rect2, selectedCenterDayBgPaint);
        } else {
            RectF rect2 = new RectF(cellCentreX - cellWidthHalf,
                    cellCentreY - radius,
                    cellCentreX + cellWidthHalf,
                    cellCentreY + radius);
            canvas.drawRect(rect2, selectedCenterDayBgPaint);
        }
    }

    /**
     * Fills from the cell centre to its right edge at circle height, joining the start circle to
     * the next cell's band.
     */
    private void drawStartCenterDayBg(Canvas canvas, int cellCentreX, int cellCentreY, int cellWidthHalf, Paint selectedCenterDayBgPaint) {
        int radius = getRadius(cellWidthHalf);
        RectF rect1 = new RectF(cellCentreX,
                cellCentreY - radius,
                cellCentreX + cellWidthHalf,
                cellCentreY + radius);
        canvas.drawRect(rect1, selectedCenterDayBgPaint);
    }

    /**
     * Fills from the cell's left edge to its centre, joining the previous cell's band to the end
     * circle.
     */
    private void drawEndCenterDayBg(Canvas canvas, int cellCentreX, int cellCentreY, int cellWidthHalf, Paint selectedCenterDayBgPaint) {
        int radius = getRadius(cellWidthHalf);
        RectF rect1 = new RectF(cellCentreX - cellWidthHalf,
                cellCentreY - radius,
                cellCentreX,
                cellCentreY + radius);
        canvas.drawRect(rect1, selectedCenterDayBgPaint);
    }

    /**
     * Returns a baseline that centres the text's top-to-bottom box on the given y. Example: top
     * -30 and bottom 8 give a height of 38, so the baseline is y + 19 - 8 = y + 11.
     */
    private float getTextYCenter(Paint textPaint, int cellCentreY) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float ascent = fontMetrics.bottom - fontMetrics.top;
        return cellCentreY + ((ascent / 2) - fontMetrics.bottom);
    }

    /**
     * Places tag text below the number by adding the tagged radius, a fifth of the cell height and
     * a 4dp margin to the cell centre. The position comes only from those static sizes and the
     * density. Example at 3x with a 120px cell: y + 36 + 24 + 12 = y + 72.
     */
    private float getTagTextYCenter(Paint textPaint, int cellCentreY, Paint textTagPaint) {
        int labelMarginTop = ThingThemeUtil.dp2px(getContext(), 4);
        int bgFontSize = DAY_SELECTED_RECT_SIZE_WITH_TAG;
        return cellCentreY + bgFontSize + DEFAULT_HEIGHT / 5 + labelMarginTop;
    }
}
