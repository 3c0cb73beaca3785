/*
 * Places the vertical time grid lines of a chart of fixed pixel width and tracks which time span
 * that width shows. initTimeInterval must run first: it fixes mChartWidth and fills the per-type
 * spacing tables, and until then mTimeIntervalPx stays 0 and getTimeLineList returns an empty
 * list. A scroll holds the right edge, visibleEndTimestamp, and rebuilds lines by walking left
 * from it. A pinch holds visibleCenterTimestamp, walks both ways from the middle, and switches to
 * a neighbouring interval type when spacing leaves its allowed range. endMove and onScaleEnd then
 * derive the other anchor from the one that was held, and readers get the shared sorted list
 * mThingTimeLineList and the bounds from getVisibleBoundTime.
 */
package com.calverex.sensor.charts;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.calverex.sensor.charts.callback.ChartListener;
import com.calverex.sensor.charts.util.TimeFormat;
import com.calverex.sensor.charts.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 表格中时间线刻线及时间
 *
 */

public class TimeIntervalLines {
    private static final String TAG = "TimeIntervalLines";
    /**
     * 时间线 之间距离 可压缩的(时间代表的实际长度)范围，越大能压缩的/放大的时间越多。
     */
    private final SparseArray<LineInterval> TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY = new SparseArray<>();
    /**
     * 时间线 本身之间的标准距离 （ 标准集合里的时间类型为标准线之间的距离，非标准则为自适应）
     */
    private final SparseIntArray mIntervalTypeIntSparseArr = new SparseIntArray();

    /**
     * 各个 时间 type值 所代表的时间 单位（分钟）
     */
    private static final SparseIntArray mIntervalTypeMinuteArray = new SparseIntArray();

    /**
     * 线的标准单位间距List
     */
    private static final List<ThingIntervalType> M_THING_INTERVAL_TYPE_LIST = new ArrayList<>();
    /**
     * Orders lines by ascending timestamp; both builders append lines out of time order, so every
     * rebuild sorts with it.
     */
    private final TimeLineComparator mTimeLineComparator = new TimeLineComparator();
    /**
     * 在时间表格中一个单位的刻线间距
     */
    private int mTimeIntervalPx;
    /**
     * 是否处于滚动中
     */
    private boolean isMoving;
    /**
     * 是否处于缩放中
     */
    private boolean isScale;

    /**
     * Set by the first initTimeInterval and never cleared, so later calls with another width
     * change nothing.
     */
    private boolean isInit;

    /**
     * Spacing saved at the last width reset or scale end; onScale multiplies this saved value by
     * the factor, not the live mTimeIntervalPx, so every factor within one gesture is relative to
     * it.
     */
    private int timeIntervalWidth;

    /**
     * 图表可视范围的结束时间。
     */
    private long visibleEndTimestamp;

    /**
     * 图表可视范围的中心时间，缩放时作为基准。
     */
    private long visibleCenterTimestamp;
    /**
     * 图表的宽度,为一个固定值.所有计算图表中位置相关的 都是以0为基点、mChartWidth为宽度来实现的。
     */
    private int mChartWidth;
    /**
     * Current grid type; its ordinal() keys both the minute step in mIntervalTypeMinuteArray and
     * the spacing range in TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.
     */
    private ThingIntervalType mThingIntervalType;

    static {
        // Minutes between two adjacent lines per type, read by getIntervalMinuteByType; all
        // px-per-minute math divides spacing by it. For month_15_day and year_1_month it only sets
        // that scale, since their steps come from TimeUtil helpers.
        mIntervalTypeMinuteArray.put(ThingIntervalType.hour_15_min.ordinal(), 15);
        mIntervalTypeMinuteArray.put(ThingIntervalType.hour_30_min.ordinal(), 30);
        mIntervalTypeMinuteArray.put(ThingIntervalType.hour_1_hour.ordinal(), 60);
        mIntervalTypeMinuteArray.put(ThingIntervalType.hour_2_hour.ordinal(), 120);
        mIntervalTypeMinuteArray.put(ThingIntervalType.hour_4_hour.ordinal(), 240);
        mIntervalTypeMinuteArray.put(ThingIntervalType.day_8_hour.ordinal(), 480);
        mIntervalTypeMinuteArray.put(ThingIntervalType.week_1_day.ordinal(), 1440);
        // 一个对应的 用户显示的单位 分钟数为2880
        mIntervalTypeMinuteArray.put(ThingIntervalType.week_2_day.ordinal(), 2880);
        mIntervalTypeMinuteArray.put(ThingIntervalType.month_5_day.ordinal(), 8640);
        mIntervalTypeMinuteArray.put(ThingIntervalType.month_15_day.ordinal(), 21600);
        mIntervalTypeMinuteArray.put(ThingIntervalType.year_1_month.ordinal(), 43200);

        // Types whose starting spacing is a fixed share of the chart width (see
        // mIntervalTypeIntSparseArr) when setMaxTimeIntervalWidth(true) runs; other types start at
        // their LineInterval maximum.
        ThingIntervalType hourThingIntervalType = ThingIntervalType.hour_15_min;
        ThingIntervalType dayThingIntervalType = ThingIntervalType.day_8_hour;
        ThingIntervalType weekThingIntervalType = ThingIntervalType.week_1_day;
        ThingIntervalType monthThingIntervalType = ThingIntervalType.month_5_day;
        ThingIntervalType yearThingIntervalType = ThingIntervalType.year_1_month;
        M_THING_INTERVAL_TYPE_LIST.add(hourThingIntervalType);
        M_THING_INTERVAL_TYPE_LIST.add(dayThingIntervalType);
        M_THING_INTERVAL_TYPE_LIST.add(weekThingIntervalType);
        M_THING_INTERVAL_TYPE_LIST.add(monthThingIntervalType);
        M_THING_INTERVAL_TYPE_LIST.add(yearThingIntervalType);
    }


    /**
     * Reused by getVisibleBoundTime for every result, so a caller that keeps a pair must copy it
     * before the next call.
     */
    private final long[] tempTimes = new long[2];
    /**
     * Lines currently laid out, replaced wholesale and sorted after each scroll, scale or reset;
     * cleared on init and type switch so getTimeLineList rebuilds lazily.
     */
    private final List<ThingTimeLine> mThingTimeLineList = new ArrayList<>();


    /**
     * Only stores the type; spacing and width stay 0 until initTimeInterval.
     */
    public TimeIntervalLines(ThingIntervalType thingIntervalType) {
        mThingIntervalType = thingIntervalType;
    }


    /**
     * Walks leftwards from the line at endTimeLineTimestamp drawn at timeLineDrawTotalPx,
     * appending one line per step until the next x would fall below 0. The starting line is not
     * added here; callers add it first.
     */
    private void addTimeLine(List<ThingTimeLine> thingTimeLineList, ThingIntervalType thingIntervalType, int currentIntervalTypeMinute, float currentTimeIntervalOneMinuteUsePx, long endTimeLineTimestamp, int timeLineDrawTotalPx) {
        // These two types take each earlier line timestamp from TimeUtil and measure the gap in
        // minutes, so their steps need not be equal; other types step a fixed
        // currentIntervalTypeMinute.
        if (ThingIntervalType.month_15_day.equals(thingIntervalType)) {
            while (timeLineDrawTotalPx >= 0) {
                long timeLineTsByMonth15Day = TimeUtil.getTimeLineTsByMonth15DayDesc(endTimeLineTimestamp);
                int difX = (int) (TimeFormat.getMinuteCount(endTimeLineTimestamp - timeLineTsByMonth15Day) * currentTimeIntervalOneMinuteUsePx);
                // A gap that rounds to 0 px would never lower the x, so the walk stops instead of
                // looping without end.
                if (difX <= 0) {
                    return;
                }
                timeLineDrawTotalPx -= difX;
                if (timeLineDrawTotalPx < 0) {
                    //该点落在了图表的 起始点位置后。
                    return;
                }
                endTimeLineTimestamp = timeLineTsByMonth15Day;
                thingTimeLineList.add(new ThingTimeLine(endTimeLineTimestamp, timeLineDrawTotalPx));
            }
        } else if (ThingIntervalType.year_1_month.equals(thingIntervalType)) {
            while (timeLineDrawTotalPx >= 0) {
                long timeLineTsByYear1Month = TimeUtil.getTimeLineTsByYear1MonthDesc(endTimeLineTimestamp);
                int difX = (int) (TimeFormat.getMinuteCount(endTimeLineTimestamp - timeLineTsByYear1Month) * currentTimeIntervalOneMinuteUsePx);
                if (difX <= 0) {
                    return;
                }
                timeLineDrawTotalPx -= difX;
                if (timeLineDrawTotalPx < 0) {
                    //该点落在了图表的 起始点位置后。
                    return;
                }
                endTimeLineTimestamp = timeLineTsByYear1Month;
                thingTimeLineList.add(new ThingTimeLine(endTimeLineTimestamp, timeLineDrawTotalPx));
            }
        } else {
            while (timeLineDrawTotalPx >= 0) {
                endTimeLineTimestamp = endTimeLineTimestamp - TimeFormat.minuteCountToTimestamp(currentIntervalTypeMinute);
                // Example: a 15-minute step at 18 px per minute gives difX 270; from x 954 lines
                // land at 684, 414 and 144, and the next x, -126, ends the walk.
                int difX = (int) (currentIntervalTypeMinute * currentTimeIntervalOneMinuteUsePx);
                if (difX <= 0) {
                    return;
                }
                timeLineDrawTotalPx = timeLineDrawTotalPx - difX;
                if (timeLineDrawTotalPx < 0) {
                    //该点落在了图表的 起始点位置后。
                    return;
                }
                thingTimeLineList.add(new ThingTimeLine(endTimeLineTimestamp, timeLineDrawTotalPx));
            }
        }
    }


    /**
     * Mirror of addTimeLine to the right: from the line at centerTimeLineTimestamp drawn at
     * timeLineDrawHalfPx, appends later lines until the next x would pass mChartWidth. A start x
     * outside 0..mChartWidth skips the walk entirely.
     */
    private void addTimeLineOnScale(List<ThingTimeLine> thingTimeLineList, ThingIntervalType thingIntervalType, int currentTypeIntervalMinute, float currentTimeIntervalOneMinuteUsePx, long centerTimeLineTimestamp, int timeLineDrawHalfPx) {
        if (ThingIntervalType.month_15_day.equals(thingIntervalType)) {
            while (timeLineDrawHalfPx <= mChartWidth && timeLineDrawHalfPx >= 0) {
                long timeLineTsByMonth15DayAsc = TimeUtil.getTimeLineTsByMonth15DayAsc(centerTimeLineTimestamp);
                // Gap measured forward from the current timestamp to the later one TimeUtil
                // returns.
                int difX = (int) (TimeFormat.getMinuteCount(timeLineTsByMonth15DayAsc - centerTimeLineTimestamp) * currentTimeIntervalOneMinuteUsePx);
                if (difX <= 0) {
                    return;
                }
                timeLineDrawHalfPx = timeLineDrawHalfPx + difX;
                if (timeLineDrawHalfPx > mChartWidth) {
                    //该点 超出了图表的 终点位置。
                    return;
                }
                centerTimeLineTimestamp = timeLineTsByMonth15DayAsc;
                thingTimeLineList.add(new ThingTimeLine(centerTimeLineTimestamp, timeLineDrawHalfPx));
            }
        } else if (ThingIntervalType.year_1_month.equals(thingIntervalType)) {
            while (timeLineDrawHalfPx <= mChartWidth && timeLineDrawHalfPx >= 0) {
                long timeLineTsByYear1MonthAsc = TimeUtil.getTimeLineTsByYear1MonthAsc(centerTimeLineTimestamp);
                int difX = (int) (TimeFormat.getMinuteCount(timeLineTsByYear1MonthAsc - centerTimeLineTimestamp) * currentTimeIntervalOneMinuteUsePx);
                if (difX <= 0) {
                    return;
                }
                timeLineDrawHalfPx = timeLineDrawHalfPx + difX;
                if (timeLineDrawHalfPx > mChartWidth) {
                    //该点 超出了图表的 终点位置。
                    return;
                }
                centerTimeLineTimestamp = timeLineTsByYear1MonthAsc;
                thingTimeLineList.add(new ThingTimeLine(centerTimeLineTimestamp, timeLineDrawHalfPx));
            }
        } else {
            while (timeLineDrawHalfPx <= mChartWidth && timeLineDrawHalfPx >= 0) {
                // The timestamp moves before the x check, but a line past the right edge is never
                // added.
                centerTimeLineTimestamp = centerTimeLineTimestamp + TimeFormat.minuteCountToTimestamp(currentTypeIntervalMinute);
                int difX = (int) (currentTypeIntervalMinute * currentTimeIntervalOneMinuteUsePx);
                if (difX <= 0) {
                    return;
                }
                timeLineDrawHalfPx = timeLineDrawHalfPx + difX;
                if (timeLineDrawHalfPx > mChartWidth) {
                    //该点 超出了图表的 终点位置。
                    return;
                }
                thingTimeLineList.add(new ThingTimeLine(centerTimeLineTimestamp, timeLineDrawHalfPx));
            }
        }
    }


    /**
     * Builds lines for a pinch around visibleCenterTimestamp: finds the grid line for the center
     * time, places it by its minute offset from the chart middle, then walks left with addTimeLine
     * and right with addTimeLineOnScale.
     */
    private void getTimeLineListByScale() {
        ArrayList<ThingTimeLine> thingTimeLineList = new ArrayList<>();
        long visibleCenterTimestamp = this.visibleCenterTimestamp;
        long centerTimeLineTimestamp = TimeUtil.getTimeLineTsByTimestamp(visibleCenterTimestamp, mThingIntervalType);
        // Positive when the grid line lies before the center time, which places it left of
        // mChartWidth / 2.
        int centerTimeLineToChartCenterMinute = TimeUtil.ms2Minute(visibleCenterTimestamp - centerTimeLineTimestamp);
        int currentTypeIntervalMinute = getIntervalMinuteByType();
        // Spacing over minute step; e.g. 270 px for 15 minutes gives 18 px per minute.
        float currentTimeIntervalOneMinuteUsePx = (float) mTimeIntervalPx / (float) currentTypeIntervalMinute;
        // 这里拿到了 该点 于图表距离起始点距离。则可知 该点之后的 所有时间点的 px距离
        int timeLineDrawHalfPx = (int) (mChartWidth / 2f - centerTimeLineToChartCenterMinute * currentTimeIntervalOneMinuteUsePx);
        thingTimeLineList.add(new ThingTimeLine(centerTimeLineTimestamp, timeLineDrawHalfPx));
        addTimeLine(thingTimeLineList, mThingIntervalType, currentTypeIntervalMinute, currentTimeIntervalOneMinuteUsePx, centerTimeLineTimestamp, timeLineDrawHalfPx);
        addTimeLineOnScale(thingTimeLineList, mThingIntervalType, currentTypeIntervalMinute, currentTimeIntervalOneMinuteUsePx, centerTimeLineTimestamp, timeLineDrawHalfPx);
        mThingTimeLineList.clear();
        mThingTimeLineList.addAll(thingTimeLineList);
        // The walks yield descending then ascending timestamps, so sorting restores time order.
        Collections.sort(mThingTimeLineList, mTimeLineComparator);
    }


    /**
     * Builds lines for a scroll or reset, anchored at the right edge: the grid line for
     * visibleEndTimestamp is placed by its minute offset back from mChartWidth, then addTimeLine
     * fills leftwards. It also refreshes visibleCenterTimestamp from the end.
     */
    private void getTimeLineListByMoveOrReset() {
        ArrayList<ThingTimeLine> thingTimeLineList = new ArrayList<>();
        long visibleEndTimestamp = this.visibleEndTimestamp;
        long endTimeLineTimestamp = TimeUtil.getTimeLineTsByTimestamp(visibleEndTimestamp, mThingIntervalType);
        int endTimeLineToChartEndMinute = TimeUtil.ms2Minute(visibleEndTimestamp - endTimeLineTimestamp);
        int currentTypeIntervalMinute = getIntervalMinuteByType();
        float currentTimeIntervalOneMinuteUsePx = (float) mTimeIntervalPx / (float) currentTypeIntervalMinute;
        // 这里拿到了 该点 于图表距离起始点距离。则可知 该点之后的 所有时间点的 px距离
        float endTimeLineToChartEndPx = endTimeLineToChartEndMinute * currentTimeIntervalOneMinuteUsePx;
        int timeLineDrawTotalPx = (int) (mChartWidth - endTimeLineToChartEndPx);
        thingTimeLineList.add(new ThingTimeLine(endTimeLineTimestamp, timeLineDrawTotalPx));
        addTimeLine(thingTimeLineList, mThingIntervalType, currentTypeIntervalMinute, currentTimeIntervalOneMinuteUsePx, endTimeLineTimestamp, timeLineDrawTotalPx);

        mThingTimeLineList.clear();
        mThingTimeLineList.addAll(thingTimeLineList);
        Collections.sort(mThingTimeLineList, mTimeLineComparator);

        // The center is half a chart width back from the end: 540 px at 15/270 minute per px is 30
        // minutes.
        float howManyMinutesPerPx = (float) currentTypeIntervalMinute / mTimeIntervalPx;
        // visibleCenterTimestamp 根据 visibleEndTimestamp 进行计算
        visibleCenterTimestamp = visibleEndTimestamp - TimeUtil.floatFormatToMs((mChartWidth / 2f) * howManyMinutesPerPx);
    }


    /**
     * Saves the current spacing as the base that onScale multiplies.
     */
    private void setTimeIntervalWidth() {
        this.timeIntervalWidth = mTimeIntervalPx;
    }

    private int getTimeIntervalWidth() {
        return timeIntervalWidth;
    }

    /**
     * 首次加载 或者缩小切换类型时 需重置为最宽长度
     */
    private void setMaxTimeIntervalWidth(boolean isStandardTimeIntervalType) {
        // Standard types reset to a fixed share of the width; other types, or any call with false,
        // take the type's LineInterval maximum. Both tables must be filled by initTimeInterval
        // first, or the lookup yields 0 or null.
        if (isStandardTimeIntervalType && M_THING_INTERVAL_TYPE_LIST.contains(mThingIntervalType)) {
            mTimeIntervalPx = mIntervalTypeIntSparseArr.get(mThingIntervalType.ordinal());
        } else {
            mTimeIntervalPx = TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.get(mThingIntervalType.ordinal()).getMaxIntervalPx();
        }
        setTimeIntervalWidth();
    }

    /**
     * 放大切换类型时 需重置为最窄长度
     */
    private void setMinTimeIntervalWidth() {
        // Used when widening passes the maximum and onScale moves to the previous type, so the new
        // type starts at its narrowest spacing; this also becomes the saved base.
        mTimeIntervalPx = TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.get(mThingIntervalType.ordinal()).getMinIntervalPx();
        setTimeIntervalWidth();
    }


    /**
     * Shifts the visible window by moveDistance pixels converted to time; a positive distance
     * moves the end earlier. Does nothing until a line list exists.
     */
    public void moveDistance(int moveDistance) {
        if (!mThingTimeLineList.isEmpty()) {
            isMoving = true;
            float howManyMinutesPerPx = getCurrentTypeHowManyMinutePerPx();
            // Example: 54 px at 15/270 minute per px is 3 minutes, so the end moves 3 minutes
            // back.
            visibleEndTimestamp = visibleEndTimestamp - TimeUtil.floatFormatToMs(moveDistance * howManyMinutesPerPx);
            // visibleCenterTimestamp 根据 visibleEndTimestamp 进行计算
            visibleCenterTimestamp = visibleEndTimestamp - TimeUtil.floatFormatToMs((mChartWidth / 2f) * howManyMinutesPerPx);
            // isMoving stays true until endMove, so getTimeLineList returns this list without
            // rebuilding it.
            getTimeLineListByMoveOrReset();
        }
    }


    /**
     * 当前单位 1px代表多少分钟
     */
    public float getCurrentTypeHowManyMinutePerPx() {
        // Divides in float, so spacing 0 before initTimeInterval gives Infinity, not an exception.
        return (float) getIntervalMinuteByType() / (float) mTimeIntervalPx;
    }


    /**
     * Applies a pinch factor to the saved spacing. A factor of at most 1 narrows spacing, and at
     * or below the minimum switches to getNextType at its widest spacing. A factor above 1 widens,
     * and at or past the maximum switches to getThingPreType at its narrowest spacing. At either
     * end of the type chain spacing is clamped. Returns true only on a type change or when no
     * lines exist yet; beScale is notified before each in-range change or type switch.
     */
    public boolean onScale(float scale, ChartListener chartListener) {
        this.isScale = true;
        // isScale is already set even on this early return.
        if (mThingTimeLineList.size() < 1) {
            return true;
        }
        //当前缩放类型 是  缩小
        boolean isZoomInType = scale <= 1;
        // Range of the current type; after a switch the new type's range applies on the next call.
        LineInterval lineInterval = TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.get(mThingIntervalType.ordinal());
        int maxInterval = lineInterval.getMaxIntervalPx();
        int minInterval = lineInterval.getMinIntervalPx();
        //简单收缩放大
        int scalePx = (int) (getTimeIntervalWidth() * scale);
        LogUtil.i("TimeIntervalLines--maxInterval=" + maxInterval + ",minInterval=" + minInterval + ",scalePx=" + scalePx);
        //缩放比例未变化
        if (scale == 1) {
            // A factor of exactly 1 leaves spacing and lines as they were.
            return false;
        }
        //当前为缩小行为
        if (isZoomInType) {
            //不超过最低值。直接使用。
            if (scalePx > minInterval) {
                // Example: saved 270 px at factor 0.8 gives 216, used if still above minInterval;
                // lines are rebuilt at the end of the method.
                notifyBeScale(chartListener);
                mTimeIntervalPx = scalePx;
            } else {
                // A null from getNextType clamps spacing to minInterval below.
                ThingIntervalType nextType = ThingIntervalType.getNextType(mThingIntervalType);
                LogUtil.i("TimeIntervalLines--onScale  nextType=" + nextType);
                //若不已经是 最大了。则类型向下走
                if (nextType != null) {
                    notifyBeScale(chartListener);
                    mThingIntervalType = nextType;
                    // false forces the LineInterval maximum even for standard types and refreshes
                    // the saved spacing, so further factors in this gesture apply to the new
                    // type's width.
                    setMaxTimeIntervalWidth(false);
                    getTimeLineListByScale();
                    return true;
                } else {
                    //当前最小时。不能再小。
                    mTimeIntervalPx = minInterval;
                }
            }
        } else {
            // 尝试放大。
            //不超过最高值。直接使用。
            if (scalePx < maxInterval) {
                // In range, the list is rebuilt and the method returns here, unlike the narrowing
                // branch, which rebuilds at the end.
                notifyBeScale(chartListener);
                mTimeIntervalPx = scalePx;
                getTimeLineListByScale();
                return false;
            } else {
                ThingIntervalType preType = ThingIntervalType.getThingPreType(mThingIntervalType);
                //若不已经是 最大了。则类型向上走
                if (preType != null) {
                    notifyBeScale(chartListener);
                    mThingIntervalType = preType;
                    // The new type starts at its narrowest spacing, which is also the new base for
                    // later factors.
                    setMinTimeIntervalWidth();
                    getTimeLineListByScale();
                    return true;
                } else {
                    //当前最大时。不能再大。
                    mTimeIntervalPx = maxInterval;
                }
            }
        }
        //会执行到这。即说明在最大最值。只能使用最大、最小为属性。
        getTimeLineListByScale();
        // Reached after in-range narrowing or a clamp at either end; the rebuild just above keeps
        // the center fixed.
        return false;
    }

    /**
     * A null listener is allowed and skipped.
     */
    public void notifyBeScale(ChartListener chartListener) {
        if (chartListener != null) {
            chartListener.beScale();
        }
    }

    /**
     * Scroll end: keeps visibleEndTimestamp and derives the center from it at the current spacing,
     * then clears both gesture flags so getTimeLineList leaves gesture mode.
     */
    public void endMove() {
        // visibleCenterTimestamp 根据 visibleEndTimestamp 重新计算
        visibleCenterTimestamp = visibleEndTimestamp - TimeUtil.floatFormatToMs((mChartWidth / 2f) * getCurrentTypeHowManyMinutePerPx());
        this.isMoving = false;
        this.isScale = false;
    }

    /**
     * 缩放结束后，进行数据校准
     *
     */
    public void onScaleEnd() {
        // Pinch end: the center was held, so the end is re-derived as center plus half the chart
        // in time, e.g. 540 px at 15/270 minute per px adds 30 minutes. The final spacing becomes
        // the base for the next pinch.
        visibleEndTimestamp = visibleCenterTimestamp + TimeUtil.floatFormatToMs((mChartWidth / 2f) * (getCurrentTypeHowManyMinutePerPx()));
        isScale = false;
        isMoving = false;
        setTimeIntervalWidth();
    }

    /**
     * SparseIntArray yields 0 for a type with no entry.
     */
    public int getIntervalMinuteByType() {
        return mIntervalTypeMinuteArray.get(mThingIntervalType.ordinal());
    }

    public ThingIntervalType getInterValType() {
        return mThingIntervalType;
    }

    /**
     * Returns the shared internal list, not a copy. Empty while no end time or spacing is set;
     * during a gesture the last built list is returned as is; otherwise it is rebuilt from the end
     * only when init or a type switch cleared it.
     */
    public synchronized List<ThingTimeLine> getTimeLineList() {
        if (visibleEndTimestamp == 0) {
            return Collections.emptyList();
        }
        if (mTimeIntervalPx == 0) {
            return Collections.emptyList();
        }
        if (isMoving || isScale) {
            return mThingTimeLineList;
        } else {
            if (mThingTimeLineList.isEmpty()) {
                getTimeLineListByMoveOrReset();
            }
        }
        return mThingTimeLineList;
    }


    //得到图表可视范围内 的  时间信息
    public long[] getVisibleBoundTime() {
        long startTimestamp;
        long endTimestamp;
        final float currentTypeHowManyMinutePerPx = getCurrentTypeHowManyMinutePerPx();
        // While pinching, the window is taken around the held center; otherwise it ends at
        // visibleEndTimestamp and spans the full chart width in time.
        if (isScale) {
            float visibleTsHalfCount = (mChartWidth / 2f) * currentTypeHowManyMinutePerPx;
            // Only the end is rounded to the minute here; both ends are aligned again below.
            endTimestamp = TimeFormat.formatTimeToMinuteTs(visibleCenterTimestamp + TimeUtil.floatFormatToMs(visibleTsHalfCount));
            startTimestamp = visibleCenterTimestamp - TimeUtil.floatFormatToMs(visibleTsHalfCount);
        } else {
            endTimestamp = this.visibleEndTimestamp;
            // Example: 1080 px at 15/270 minute per px spans 60 minutes before the end.
            long visibleTsCount = TimeUtil.floatFormatToMs((mChartWidth) * currentTypeHowManyMinutePerPx);
            startTimestamp = endTimestamp - visibleTsCount;
        }
        // 对齐到标准分钟
        tempTimes[0] = TimeUtil.getStandardMinute(startTimestamp);
        tempTimes[1] = TimeUtil.getStandardMinute(endTimestamp);
        return tempTimes;
    }

    /**
     * Runs once per instance: fills the spacing range and standard spacing tables from width, sets
     * the current type's starting spacing and clears lines so the first getTimeLineList rebuilds
     * them.
     */
    public void initTimeInterval(int width) {
        LogUtil.i("TimeIntervalLines--initTimeInterval  chartWidth=" + width);
        if (!isInit) {
            isInit = true;
            this.mChartWidth = width;
            // These tables belong to this instance. Its first initTimeInterval fills them with
            // its own width.
            TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.clear();
            ThingIntervalType thingIntervalTypeHour = ThingIntervalType.hour_15_min;
            TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.put(ThingIntervalType.hour_15_min.ordinal(), new LineInterval(mChartWidth, 4, 6));
            TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.put(ThingIntervalType.hour_30_min.ordinal(), new LineInterval(mChartWidth, 4, 6));
            TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.put(ThingIntervalType.hour_1_hour.ordinal(), new LineInterval(mChartWidth, 3, 5));
            TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.put(ThingIntervalType.hour_2_hour.ordinal(), new LineInterval(mChartWidth, 3, 5));
            TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.put(ThingIntervalType.hour_4_hour.ordinal(), new LineInterval(mChartWidth, 4, 6));
            ThingIntervalType thingIntervalTypeDay = ThingIntervalType.day_8_hour;

            TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.put(ThingIntervalType.day_8_hour.ordinal(), new LineInterval(mChartWidth, 3, 6));
            ThingIntervalType thingIntervalTypeWeek = ThingIntervalType.week_1_day;
            TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.put(ThingIntervalType.week_1_day.ordinal(), new LineInterval(mChartWidth, 2, 7));
            TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.put(ThingIntervalType.week_2_day.ordinal(), new LineInterval(mChartWidth, 4, 7));
            ThingIntervalType thingIntervalTypeMonth = ThingIntervalType.month_5_day;

            TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.put(ThingIntervalType.month_5_day.ordinal(), new LineInterval(mChartWidth, 2, 6));
            TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.put(ThingIntervalType.month_15_day.ordinal(), new LineInterval(mChartWidth, 3, 6));
            ThingIntervalType thingIntervalTypeYear = ThingIntervalType.year_1_month;

            TIME_LINE_MIN_MAX_INTERVAL_PX_ARRAY.put(thingIntervalTypeYear.ordinal(), new LineInterval(mChartWidth, 4, 12));
            mIntervalTypeIntSparseArr.clear();
            // Example: width 1080 gives hour_15_min 270 px, so four 15-minute gaps, one hour, fill
            // the chart; day_8_hour gets 360 px, three 8-hour gaps.
            mIntervalTypeIntSparseArr.put(thingIntervalTypeHour.ordinal(), mChartWidth / 4);
            mIntervalTypeIntSparseArr.put(thingIntervalTypeDay.ordinal(), mChartWidth / 3);
            mIntervalTypeIntSparseArr.put(thingIntervalTypeWeek.ordinal(), mChartWidth / 7);
            mIntervalTypeIntSparseArr.put(thingIntervalTypeMonth.ordinal(), mChartWidth / 5);
            mIntervalTypeIntSparseArr.put(thingIntervalTypeYear.ordinal(), mChartWidth / 12);
            // true: standard types start at the share set above, others at their LineInterval
            // maximum.
            setMaxTimeIntervalWidth(true);
            mThingTimeLineList.clear();
        }
    }

    /**
     * Sets the right-edge time, rounded by TimeFormat.formatTimeToMinuteTs, and rebuilds lines
     * from it; a 0 result skips the rebuild, and getTimeLineList then stays empty.
     */
    public void resetVisibleEndTimeByTS(long visibleEndTimestamp) {
        long standardTimestamp = TimeFormat.formatTimeToMinuteTs(visibleEndTimestamp);
        LogUtil.i("TimeIntervalLines--resetVisibleEndTimeByTS  timestamp=" + visibleEndTimestamp + ",standardTimestamp=" + standardTimestamp);
        this.visibleEndTimestamp = standardTimestamp;
        if (this.visibleEndTimestamp != 0) {
            getTimeLineListByMoveOrReset();
        }
    }


    /**
     * Before initTimeInterval only the type is stored; afterwards spacing resets to the type's
     * widest and the list is cleared for a lazy rebuild, while visibleEndTimestamp is kept.
     */
    public void switchTimeIntervalType(ThingIntervalType intervalType) {
        LogUtil.i("TimeIntervalLines--setIntervalType  intervalType=" + intervalType.name());
        this.mThingIntervalType = intervalType;
        if (isInit) {
            setMaxTimeIntervalWidth(true);
            mThingTimeLineList.clear();
        }
    }

    private static class TimeLineComparator implements Comparator<ThingTimeLine> {

        @Override
        public int compare(ThingTimeLine o1, ThingTimeLine o2) {
            // Long.compare avoids the int overflow that subtracting two timestamps and casting
            // could cause.
            return Long.compare(o1.getCurrentTimestamp(), o2.getCurrentTimestamp());
        }
    }
}
