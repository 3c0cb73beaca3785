/*
 * Turns the chart's visible time window into sampled database queries, maps the results to pixel
 * path points, and handles panning, pinch-zoom and tapping to place a mark on a
 * temperature/humidity chart. A window change comes from width setup, data preparation, a drag, a
 * pinch or an interval switch, and it flows through notifyTimeChange. That method posts queryData
 * onto a private HandlerThread. The result returns to the main looper as an INVALIDATE_VIEW_INT
 * message, where it is expanded into ThingTemHum items. dataSampling places those items in
 * per-pixel slots and then invalidates every bound view. Both initChartWidth and
 * formatTotalDataTimeAndTILInfo must have run before a query proceeds, and destroy quits the
 * worker thread and makes later main-thread work return early through isDestroy.
 */
package com.calverex.sensor.charts.core;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.calverex.sensor.ChartSensorType;
import com.calverex.sensor.ThingTemHum;
import com.calverex.sensor.charts.LogUtil;
import com.calverex.sensor.charts.ThingIntervalType;
import com.calverex.sensor.charts.ThingTimeLine;
import com.calverex.sensor.charts.TimeIntervalLines;
import com.calverex.sensor.charts.bean.TouchType;
import com.calverex.sensor.charts.callback.ChartListener;
import com.calverex.sensor.charts.util.NumberUtil;
import com.calverex.sensor.charts.util.TimeFormat;
import com.calverex.sensor.charts.util.TimeUtil;
import com.calverex.sensor.charts.view.ThingTemHumSmartChart;
import com.calverex.sensor.dataCenter.ThingSensorDataCenterManager;
import com.calverex.sensor.dataCenter.core.ThingSensorTemHumDBType;
import com.calverex.sensor.dataCenter.db.dao.SensorDataResult;
import com.calverex.sensor.dataCenter.db.entity.SensorDataEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ThingChartController implements IChart, ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Message code the worker thread uses to hand a SensorDataResult to the main-thread handler;
     * queryData removes any pending one first, so only the newest result waits.
     */
    public static final int INVALIDATE_VIEW_INT = 100;

    private static final String TAG = "ThingChartController";

    /**
     * Holds the visible window and interval type; every move, scale and interval switch is
     * forwarded here, and notifyTimeChange reads the resulting bounds back.
     */
    public TimeIntervalLines mTimeIntervalLines = new TimeIntervalLines(ThingIntervalType.hour_15_min);

    /**
     * Last touch X in view pixels; during a drag it follows each new X, so moveDistance forwards
     * only the increment since the previous event.
     */
    private int mToViewX;
    private int mToViewY;
    private int mChartsDrawViewWidth;
    private int mChartDrawViewHeight;
    /**
     * Bounds last read from mTimeIntervalLines; pixel-to-time lookups and the worker query use
     * these, while the result handler uses the bounds stored in the result itself.
     */
    private long mVisibleBeginTime;
    private long mVisibleEndTime;
    private TouchType mTouchType;
    private ChartSensorType mCurrentSensorType;
    /**
     * Read by queryData on the database thread and written by initChartWidth on the caller's
     * thread; once true it is never reset, so later initChartWidth calls are ignored.
     */
    private volatile boolean isInitChartWidth;
    public boolean isDestroy;
    /**
     * End of the loaded data; switchTimeIntervalType pulls the visible end back to it when an
     * interval switch pushes past it.
     */
    private long loadEndTimestamp;
    /**
     * Set when a single-finger gesture turns mainly vertical; later MOVE events return false until
     * ACTION_UP clears it.
     */
    private boolean abortThisTouch;

    private final Context mContext;
    private String mDevId;

    private ChartListener mChartListener;

    private final ScaleGestureDetector mScaleGestureDetector;
    /**
     * Path points handed to views through getCurvePathPoints; addPathPointList fills only the list
     * for the current sensor type and leaves the other empty.
     */
    private final List<Point> mTemPathPointList = new ArrayList<>();
    private final List<Point> mHumPathPointList = new ArrayList<>();
    /**
     * Window stats that dataSampling copies out of TemHumValueArr; the getters return them in max,
     * min, avg order.
     */
    private float mTemMaxValue;
    private float mTemMinValue;
    private float mTemAvgValue;
    private float mHumMaxValue;
    private float mHumMinValue;
    private float mHumAvgValue;

    /**
     * Copies of the same extremes (slots 6 to 9 mirror slots 1, 0, 4, 3); these are the bounds
     * getPathPointY scales against.
     */
    private float mTemAllMaxValue;
    private float mTemAllMinValue;
    private float mHumAllMaxValue;
    private float mHumAllMinValue;

    /**
     * Layout: 0..2 hold temperature min, max and avg; 3..5 hold humidity min, max and avg; 6 and 7
     * hold temperature max and min; 8 and 9 hold humidity max and min. Each result overwrites only
     * the half for its type, so the other half keeps its earlier values.
     */
    private final float[] TemHumValueArr = new float[10];
    /**
     * Timestamps of the extremes: 0 is the temperature max, 1 the temperature min, 2 the humidity
     * max and 3 the humidity min; getTemHumTimeStamp skips any slot that is zero.
     */
    private final long[] TemHumTimeArr = new long[4];
    /**
     * Y offset added to every computed curve Y, so the top of the value range lands on this
     * baseline.
     */
    private int mTopBaseLineY;

    /**
     * Item behind the current mark; getTemHumIndexByTime returns it directly when the timestamp
     * matches, before it looks at the pixel array.
     */
    private ThingTemHum pointTemHum;
    private final HandlerThread mDbThread;
    private final Handler mDbHandler;
    private boolean isDataPrepared;

    /**
     * One slot per pixel column, plus four spare; the slot index equals x, so a column keeps one
     * item and a later entry for the same column overwrites an earlier one.
     */
    private PathPoint[] mPathPointArr;
    /**
     * dataSampling sets both flags together; they start true, so nothing counts as data until a
     * result with more than two items arrives.
     */
    private boolean mIsNoData = true;
    private boolean mIsNoCompensateData = true;

    private final List<View> mChartsViewList = new ArrayList<>();

    /**
     * Runs on the main looper, so path points, stats and invalidation stay on the UI thread; the
     * isDestroy check drops any result that arrives after destroy.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isDestroy)
                return;
                switch (msg.what) {
                    case INVALIDATE_VIEW_INT:
                        SensorDataResult sensorDataResult = (SensorDataResult) msg.obj;
                        // A null result is posted when the data center returns nothing; turning it
                        // into an empty list makes dataSampling mark the chart as having no data
                        // and redraw.
                        if (sensorDataResult == null) {
                            LogUtil.d(TAG, "sensorDataResult == null");
                            dataSampling(0, 0, Collections.emptyList());
                            break;
                        }
                        ThingSensorTemHumDBType type = sensorDataResult.type;
                        // These locals shadow the fields of the same name, so pixel positions use
                        // the window the query was built for, not one a later gesture may have
                        // set.
                        long mVisibleBeginTime = sensorDataResult.startTime;
                        long mVisibleEndTime = sensorDataResult.endTime;
                        List<Long> originList = sensorDataResult.timestamps;
                        List<SensorDataEntity> queryResultDataList = sensorDataResult.list;
                        SensorDataEntity min = sensorDataResult.min;
                        SensorDataEntity max = sensorDataResult.max;
                        float avg = sensorDataResult.avg;

                        // Indexing by timestamp lets each requested timestamp be matched with one
                        // lookup; if the result repeats a timestamp, the last entity wins.
                        Map<Long, SensorDataEntity> dataMap = new HashMap<>();
                        for (SensorDataEntity entity : queryResultDataList) {
                            dataMap.put(entity.timestamp, entity);
                        }
                        List<ThingTemHum> allDataList = new ArrayList<>();
                        // Builds one item per requested timestamp, in request order; a timestamp
                        // with no stored row gets a zero-valued placeholder, so its pixel slot
                        // still carries an item.
                        for (Long timestamp : originList) {
                            SensorDataEntity entity = dataMap.get(timestamp);
                            if (entity == null) {
                                allDataList.add(new ThingTemHum(0, 0, timestamp, 4));
                                continue;
                            }
                            if (type == ThingSensorTemHumDBType.TEM) {
                                allDataList.add(new ThingTemHum(entity.value, 0, timestamp, entity.from));
                            } else if (type == ThingSensorTemHumDBType.HUM) {
                                allDataList.add(new ThingTemHum(0, entity.value, timestamp, entity.from));
                            }
                        }
                        // The extremes are appended after the samples; if one falls in a column
                        // that is already used, dataSampling stores it over the sampled item, so
                        // the extreme's own timestamp still resolves.
                        if (type == ThingSensorTemHumDBType.TEM) {
                            allDataList.add(new ThingTemHum(min.value, 0, min.timestamp, min.from));
                            allDataList.add(new ThingTemHum(max.value, 0, max.timestamp, max.from));
                        } else if (type == ThingSensorTemHumDBType.HUM) {
                            allDataList.add(new ThingTemHum(0, min.value, min.timestamp, min.from));
                            allDataList.add(new ThingTemHum(0, max.value, max.timestamp, max.from));
                        }
                        if (type == ThingSensorTemHumDBType.TEM) {
                            TemHumValueArr[0] = min.value;
                            TemHumValueArr[1] = max.value;
                            TemHumValueArr[2] = avg;
                            TemHumValueArr[7] = TemHumValueArr[0];
                            TemHumValueArr[6] = TemHumValueArr[1];
                            // TemHumTimeArr stores the max before the min, which is the reverse of
                            // the value slots.
                            TemHumTimeArr[0] = max.timestamp;
                            TemHumTimeArr[1] = min.timestamp;
                        } else if (type == ThingSensorTemHumDBType.HUM) {
                            TemHumValueArr[3] = min.value;
                            TemHumValueArr[4] = max.value;
                            TemHumValueArr[5] = avg;
                            TemHumValueArr[9] = TemHumValueArr[3];
                            TemHumValueArr[8] = TemHumValueArr[4];
                            TemHumTimeArr[2] = max.timestamp;
                            TemHumTimeArr[3] = min.timestamp;
                        }
                        dataSampling(mVisibleBeginTime, mVisibleEndTime, allDataList);
                        break;
                    default:
                        break;

            }
        }
    };

    /**
     * Starts a worker HandlerThread named after this instance's hash; the thread runs until
     * destroy quits it, so each controller must be destroyed to release it.
     */
    public ThingChartController(Context context) {
        this.mContext = context;
        this.mScaleGestureDetector = new ScaleGestureDetector(context, this);

        // Database queries run on a dedicated background thread
        this.mDbThread = new HandlerThread("db:"+this.hashCode());
        mDbThread.start();
        this.mDbHandler = new Handler(mDbThread.getLooper());
    }

    /**
     * Rebuilds the list for the current type from the pixel array, left to right, skipping empty
     * slots and slots that still hold the reset sentinel Y.
     */
    private void addPathPointList() {
        mTemPathPointList.clear();
        mHumPathPointList.clear();
        for (PathPoint pathPoint : mPathPointArr) {
            if (pathPoint != null) {
                if (mCurrentSensorType == ChartSensorType.tem) {
                    if (pathPoint.temPoint.y != Integer.MIN_VALUE + 1) {
                        mTemPathPointList.add(pathPoint.temPoint);
                    }
                }
                if (mCurrentSensorType == ChartSensorType.hum) {
                    if (pathPoint.humPoint.y != Integer.MIN_VALUE + 1) {
                        mHumPathPointList.add(pathPoint.humPoint);
                    }
                }
            }
        }
    }

    /**
     * Redraws every bound view without running a new query.
     */
    public void toInvalidate() {
        viewChartInvalidate();
    }

    /**
     * Shared entry point after any window change; it does nothing after destroy, so no query is
     * posted to a quit thread.
     */
    private void onTimeChanged() {
        if (isDestroy) {
            return;
        }
        notifyTimeChange();
    }

    /**
     * Resets every allocated slot to the sentinel Y (Integer.MIN_VALUE + 1) and drops its item,
     * keeping the objects for reuse; it does nothing before initChartWidth allocates the array.
     */
    private void initPathPointArr(){
        if(mPathPointArr != null){
            for (PathPoint pathPoint : mPathPointArr) {
                if (pathPoint != null) {
                    pathPoint.temPoint.y = Integer.MIN_VALUE + 1;
                    pathPoint.humPoint.y = Integer.MIN_VALUE + 1;
                    pathPoint.item = null;
                }
            }
        }
    }


    /**
     * Reads the bound fields when it runs on the worker thread, not when it is posted, so a repost
     * after further movement queries the latest window.
     */
    private Runnable queryDataRunnable = new Runnable() {
        @Override
        public void run() {
            queryData(mVisibleBeginTime,mVisibleEndTime);
        }
    };

    /**
     * Runs on the worker thread and returns silently until the width is set and data is prepared;
     * a window change before then produces no query, so a later time change has to trigger one.
     */
    private void queryData(long visibleBeginTimestamp, long visibleEndTimestamp) {
        if(!isInitChartWidth || !dataPrepared()) return;
        // Picks the sampling mode: with more minutes than pixels each pixel gets one timestamp,
        // otherwise every minute is requested.
        int visibleDataCount = TimeFormat.getMinuteCount(visibleEndTimestamp - visibleBeginTimestamp);
        boolean canShowAllPoints = visibleDataCount <= mChartsDrawViewWidth;
        LogUtil.i("ThingChartController--dataSampling  visibleDataCount=" + visibleDataCount + ",mChartsDrawViewWidth=" + mChartsDrawViewWidth + ",canShowAllPoints=" + canShowAllPoints);
        List<Long> timestamps = new ArrayList<>();
        if (!canShowAllPoints) {
            // Samples width+1 evenly spaced times. Example: for a window of 86,400,000 ms on a
            // 1000 px chart, pixel 500 gets begin + 43,200,000 ms, which is reduced to its minute
            // and kept only if it is still inside the window.
            for (int i = 0; i <= mChartsDrawViewWidth; i++) {
                // Multiplying before dividing keeps the sub-pixel fraction that integer division
                // would otherwise drop.
                long timestamp = (visibleEndTimestamp - visibleBeginTimestamp) * i / mChartsDrawViewWidth + visibleBeginTimestamp;
                long minuteTs = TimeFormat.formatTimeToMinuteTs(timestamp);
                if(minuteTs >= visibleBeginTimestamp && minuteTs <= visibleEndTimestamp){
                    timestamps.add(minuteTs);
                }
            }
        } else {
            // Pixels per minute; the loop steps one minute at a time from the minute-aligned start
            // until x passes the width. Example: 120 minutes on 600 px gives 5 px per minute, so i
            // runs from 0 to 120 and 121 candidate minutes are produced before out-of-window ones
            // are filtered.
            float pointX = (float) mChartsDrawViewWidth / (visibleDataCount);
            int currentPathPointPx = 0;
            int i = 0;
            long minuteGranularityBeginTimestamp = TimeUtil.getStandardMinute(visibleBeginTimestamp);
            while (currentPathPointPx <= mChartsDrawViewWidth) {
                if(minuteGranularityBeginTimestamp >= visibleBeginTimestamp && minuteGranularityBeginTimestamp <= visibleEndTimestamp){
                    timestamps.add(minuteGranularityBeginTimestamp);
                }
                i ++;
                currentPathPointPx = (int) (i * (pointX));
                minuteGranularityBeginTimestamp += 60 * 1000;
            }

        }
        // Only tem and hum map to a database type; any other chart type, or an empty sample list,
        // ends the query without posting, so the previous drawing stays.
        ThingSensorTemHumDBType type = null;
        if(mCurrentSensorType == ChartSensorType.tem){
            type = ThingSensorTemHumDBType.TEM;
        } else if(mCurrentSensorType == ChartSensorType.hum) {
            type = ThingSensorTemHumDBType.HUM;
        }
        if (timestamps.isEmpty() || type == null) {
            LogUtil.i("ThingChartController--queryData timestamps size: " + timestamps.size() + " type: " + type);
            return;
        }
        // This is a blocking database call, which is why it runs on the worker thread; the
        // request's type, window and timestamps are written back into the result so the main
        // thread can rebuild the series without reading fields.
        SensorDataResult sensorDataResult = ThingSensorDataCenterManager.getInstance().getDataCenter(mContext, mDevId).queryData(type, visibleBeginTimestamp, visibleEndTimestamp, timestamps);
        if(sensorDataResult != null){
            sensorDataResult.type = type;
            sensorDataResult.startTime = visibleBeginTimestamp;
            sensorDataResult.endTime = visibleEndTimestamp;
            sensorDataResult.timestamps = timestamps;
        }
        // Drops an undelivered older result so the main thread handles only the latest; a null
        // result is still posted.
        mHandler.removeMessages(INVALIDATE_VIEW_INT);
        Message message = mHandler.obtainMessage(INVALIDATE_VIEW_INT);
        message.obj = sensorDataResult;
        mHandler.sendMessage(message);
    }

    /**
     * Runs on the main thread. It maps each item to an x column by linear interpolation over the
     * window and to a y through getPathPointY, stores them in the pixel array, rebuilds the curve
     * list and redraws.
     */
    private void dataSampling(long visibleBeginTimestamp, long visibleEndTimestamp, List<ThingTemHum> mAllTHDataList) {
        if (!isInitChartWidth || isDestroy) {
            return;
        }
        LogUtil.e("ThingChartController--dataSampling size: " + mAllTHDataList.size());
        initPathPointArr();
        // queryData never posts an empty timestamp list, and a non-null result always adds its min
        // and max, so this branch is reached by the empty list sent for a null result.
        if (mAllTHDataList.size() <= 2) {
            mIsNoData = true;
            mIsNoCompensateData = true;
            toInvalidate();
            return;
        }
        mIsNoCompensateData = false;
        mIsNoData = false;
        mTemMinValue = NumberUtil.valueToFloat(TemHumValueArr[0]);
        mTemMaxValue = NumberUtil.valueToFloat(TemHumValueArr[1]);
        mTemAvgValue = NumberUtil.valueToFloat(TemHumValueArr[2]);
        mHumMinValue = NumberUtil.valueToFloat(TemHumValueArr[3]);
        mHumMaxValue = NumberUtil.valueToFloat(TemHumValueArr[4]);
        mHumAvgValue = NumberUtil.valueToFloat(TemHumValueArr[5]);
        mTemAllMaxValue = NumberUtil.valueToFloat(TemHumValueArr[6]);
        mTemAllMinValue = NumberUtil.valueToFloat(TemHumValueArr[7]);
        mHumAllMaxValue = NumberUtil.valueToFloat(TemHumValueArr[8]);
        mHumAllMinValue = NumberUtil.valueToFloat(TemHumValueArr[9]);
        // Y stays -1 for items of the other type and for items that fail isValidData; the current
        // type's Y is scaled against the bounds in slots 6 to 9.
        for (int i = 0; i < mAllTHDataList.size(); i++) {
            ThingTemHum temHumIndexByTime = mAllTHDataList.get(i);
            float temValue = temHumIndexByTime.getTem();
            float humValue = temHumIndexByTime.getHum();
            int temPathPointY = -1;
            if (mCurrentSensorType == ChartSensorType.tem && temHumIndexByTime.isValidData()) {
                temPathPointY = getPathPointY(TemHumValueArr[6], TemHumValueArr[7], temValue);
            }
            int humPathPointY = -1;
            if (mCurrentSensorType == ChartSensorType.hum && temHumIndexByTime.isValidData()) {
                humPathPointY = getPathPointY(TemHumValueArr[8], TemHumValueArr[9], humValue);
            }
            // Example: with a window of 0..3,600,000 ms and a width of 600, an item at 1,800,000
            // ms goes to column 300. An item exactly at the window end lands on column width,
            // which the array's spare slots cover.
            int pos = (int) ((temHumIndexByTime.getTimeStamp() - visibleBeginTimestamp) * mChartsDrawViewWidth / (visibleEndTimestamp - visibleBeginTimestamp));
            // Reuses the object already in that column, so a refresh does not allocate one per
            // sample.
            PathPoint pathPoint = acquirePathPoint(pos);
            pathPoint.temPoint.set(pos, temPathPointY);
            pathPoint.humPoint.set(pos, humPathPointY);
            pathPoint.item = temHumIndexByTime;
            mPathPointArr[pos] = pathPoint;
        }
        addPathPointList();
        toInvalidate();
    }

    /**
     * Returns the column's existing object or a fresh one that is not yet stored; the caller must
     * write it back into the array.
     */
    private PathPoint acquirePathPoint(int currentPathPointPx) {
        PathPoint pathPoint = mPathPointArr[currentPathPointPx];
        if (pathPoint == null) {
            pathPoint = new PathPoint();
        }
        return pathPoint;
    }

    /**
     * TimeIntervalLines adjusts the interval for the pinch factor, then the new window is queried;
     * the boolean goes back to ScaleGestureDetector.
     */
    private boolean scale(float scaleFactor) {
        boolean scale = mTimeIntervalLines.onScale(scaleFactor, mChartListener);
        onTimeChanged();
        return scale;
    }

    /**
     * A press counts as grabbing the mark when it is within 30 px horizontally of the mark's
     * column; a column of -1, meaning the mark is outside the window, never matches.
     */
    private boolean isClickMarkView(int toX, long pointTimestamp) {
        int pointXPxByTimestamp = getPointXPxByTimestamp(pointTimestamp);
        boolean isClickMarkView = pointXPxByTimestamp != -1 &&
                (Math.abs(pointXPxByTimestamp - toX) <= 30);
        return isClickMarkView;
    }

    /**
     * Debounces the end of a drag: each call cancels the pending runnable, so moveEndRunnable runs
     * only 100 ms after the last call.
     */
    private void endMove() {
        mHandler.removeCallbacks(moveEndRunnable);
        mHandler.postDelayed(moveEndRunnable, 100L);
    }

    /**
     * Set during drags and pinches, and cleared by the end runnables and by ACTION_DOWN and
     * ACTION_UP; isChartMoving() exposes it.
     */
    public boolean isChartMoving;

    /**
     * Runs 100 ms after a pinch ends. A one-pixel move gives moveDistance a nonzero delta, so the
     * scaled window is queried; when mToViewX already equals the width, the clamp makes the delta
     * zero and no query happens here.
     */
    private Runnable onScaleEndRunnable = () -> {
        isChartMoving = false;
        if (isDestroy) {
            return;
        }
        moveDistance(mToViewX + 1);
        mTimeIntervalLines.endMove();
    };

    private Runnable moveEndRunnable = new Runnable() {
        @Override
        public void run() {
            isChartMoving = false;
            if (isDestroy) {
                return;
            }
            viewChartInvalidate();
        }
    };

    private void onScaleEndTask() {
        mHandler.removeCallbacks(onScaleEndRunnable);
        mHandler.postDelayed(onScaleEndRunnable, 100L);
    }


    /**
     * Clamps the target to 0..width and forwards only the change from the last position; a zero
     * change returns without a query. Example: with mToViewX at 200 and toXPx at 260, 60 px go to
     * TimeIntervalLines and mToViewX becomes 260.
     */
    public void moveDistance(int toXPx) {
        LogUtil.d("ThingChartController"+"moveDistance: " + toXPx);
        int to = Math.min(getChartWidth(), Math.max(0, toXPx));
        int movedDistance = to - mToViewX;
        if (movedDistance == 0) {
            return;
        }
        mToViewX = to;
        mTimeIntervalLines.moveDistance(movedDistance);
        onTimeChanged();
    }

    /**
     * Maps a value linearly, so maxT sits at the baseline and minT at baseline plus height.
     * Example: max 30, min 10, value 20, height 200 and baseline 40 give 0.5 × 200 + 40 = 140.
     * Equal bounds would divide by zero, so a flat series is centred instead.
     */
    private int getPathPointY(float maxT, float minT, float currentT) {
        if (maxT == minT) {
            return mChartDrawViewHeight / 2 + mTopBaseLineY;
        }
        return (int) ((Math.abs(maxT - currentT) / (Math.abs(maxT - minT))) * (mChartDrawViewHeight)) + mTopBaseLineY;
    }

    /**
     * Returns null outside the window; otherwise it uses dataSampling's column formula to find the
     * slot and returns null when that slot is empty or was reset.
     */
    private ThingTemHum getTemHumIndexByTime(long timestamp) {
        if (timestamp < mVisibleBeginTime || timestamp > mVisibleEndTime) {
            return null;
        }
        ThingTemHum pointTemHum = this.pointTemHum;
        if (pointTemHum != null && pointTemHum.getTimeStamp() == timestamp) {
            return pointTemHum;
        }
        // Requires initChartWidth to have allocated mPathPointArr.
        int index = (int) ((timestamp - mVisibleBeginTime) * mChartsDrawViewWidth / (mVisibleEndTime - mVisibleBeginTime));
        if (index < 0 || index >= mPathPointArr.length) {
            return null;
        }
        PathPoint pathPoint = mPathPointArr[index];
        if (pathPoint == null || pathPoint.item == null) {
            return null;
        }
        return pathPoint.item;

    }

    /**
     * Strict form used for the mark: a column whose item fails isValidData returns -1.
     */
    private long getMarkViewTemHumTimeStamp(int pointXPx) {
        return getTemHumTimeStamp(pointXPx, true);
    }

    /**
     * Converts a column to a minute timestamp inside the window. An extreme takes priority: if the
     * column equals the column of the current type's max or min, that extreme's timestamp is
     * returned. Otherwise the column's own timestamp is returned when its slot holds an item, and
     * -1 when it does not.
     */
    private long getTemHumTimeStamp(int pointXPx, boolean isClickView) {
        int clickViewX = Math.min(mChartsDrawViewWidth, Math.max(0, pointXPx));
        // Example: with a 3,600,000 ms window and a width of 600, column 300 maps to begin +
        // 1,800,000 ms, which TimeFormat.formatTimeToMinuteTs then reduces.
        long currentPxTimestamp = TimeFormat.formatTimeToMinuteTs(mVisibleBeginTime + (mVisibleEndTime - mVisibleBeginTime) * clickViewX / mChartsDrawViewWidth);
        if (currentPxTimestamp < mVisibleBeginTime) {
            return -1L;
        }
        for (int i = 0; i < TemHumTimeArr.length; i++) {
            long timeInfoStamp = TemHumTimeArr[i];
            if (timeInfoStamp != 0) {
                int pathPointPx = getPointXPxByTimestamp(timeInfoStamp);
                if (pathPointPx >= 0 && pathPointPx <= mChartsDrawViewWidth) {
                    ThingTemHum temHumInfo = getTemHumIndexByTime(timeInfoStamp);
                    if (temHumInfo != null && temHumInfo.isValidData()) {
                        float temValue = temHumInfo.getTem();
                        float humValue = temHumInfo.getHum();
                        // Compares the caller's unclamped column, so a probe column outside
                        // 0..width never matches an extreme.
                        if (mCurrentSensorType == ChartSensorType.tem && (i == 0 || i == 1)
                                && pointXPx == pathPointPx) {
                            LogUtil.i("ThingChartController--getTemHumTimeStamp  temValue=" + temValue + ",humValue=" + humValue + ",i=" + i + "\uff0ccurrentPathPointPx=" + pathPointPx + ",mCurrentSensorType=" + mCurrentSensorType);
                            return timeInfoStamp;
                        }
                        if (mCurrentSensorType == ChartSensorType.hum && (i == 2 || i == 3)
                                && pointXPx == pathPointPx) {
                            LogUtil.i("ThingChartController--getTemHumTimeStamp  temValue=" + temValue + ",humValue=" + humValue + ",i=" + i + "\uff0ccurrentPathPointPx=" + pathPointPx + ",mCurrentSensorType=" + mCurrentSensorType);
                            return timeInfoStamp;
                        }
                    }
                }
            }
        }
        // Falls back to the column's own timestamp; the cached pointTemHum is checked first inside
        // getTemHumIndexByTime.
        ThingTemHum temHumByTime = getTemHumIndexByTime(currentPxTimestamp);
        if (temHumByTime == null) {
            return -1L;
        }
        if (isClickView && !temHumByTime.isValidData()) {
            return -1L;
        }
        return currentPxTimestamp;
    }

    /**
     * Searches outward from the touch: first the exact column, then one pixel left and one pixel
     * right, alternating out to 30 px; the first column that resolves wins, left before right, and
     * -1 means nothing was found within 30 px.
     */
    private long getMarkViewClickTimestamp(int pointXPx) {
        int clickX = Math.min(mChartsDrawViewWidth, Math.max(0, pointXPx));
        LogUtil.i("ThingChartController--getMarkViewClickTimestamp  viewX=" + pointXPx + ",clickX=" + clickX);

        long markViewTemHumTimeStamp = getMarkViewTemHumTimeStamp(clickX);
        if (markViewTemHumTimeStamp > 0) {
            return markViewTemHumTimeStamp;
        }

        final int mRadius = 30;
        for (int i = 1; i <= mRadius; i++) {
            markViewTemHumTimeStamp = getMarkViewTemHumTimeStamp(clickX - i);
            if (markViewTemHumTimeStamp > 0) {
                return markViewTemHumTimeStamp;
            }
            markViewTemHumTimeStamp = getMarkViewTemHumTimeStamp(clickX + i);
            if (markViewTemHumTimeStamp > 0) {
                return markViewTemHumTimeStamp;
            }
        }
        return -1L;
    }

    private int getChartWidth() {
        return mChartsDrawViewWidth;
    }

    /**
     * Counts minutes back from the window end rather than forward from its start, so the latest
     * minute maps to x = width. Example: a 100-minute window on 1000 px gives 10 px per minute, so
     * a point 25 minutes before the end sits at 1000 − 250 = 750. Returns -1 outside the window.
     */
    private int getPointXPxByTimestamp(long timestamp) {
        long pointTimestamp = TimeFormat.formatTimeToMinuteTs(timestamp);
        long beginTime = mVisibleBeginTime;
        if (pointTimestamp < beginTime) {
            LogUtil.e("ThingChartController--getPointXPxByTimestamp  beginTime=" + beginTime + ",pointTimestamp=" + pointTimestamp);
            return -1;
        }
        long endTime = mVisibleEndTime;
        if (pointTimestamp > endTime) {
            LogUtil.e("ThingChartController--getPointXPxByTimestamp  endTime=" + endTime + ",pointTimestamp=" + pointTimestamp);
            return -1;
        }
        int visibleRangeCount = TimeUtil.ms2Minute(endTime - beginTime);
        int curTime = TimeUtil.ms2Minute(mVisibleEndTime - pointTimestamp);
        float pointX = (float) mChartsDrawViewWidth / (visibleRangeCount);
        return (int) (mChartsDrawViewWidth - curTime * pointX);
    }

    /**
     * View.invalidate must be called on the UI thread; the internal callers all run on the main
     * looper.
     */
    public void viewChartInvalidate() {
        for (View view : mChartsViewList) {
            view.invalidate();
        }
    }

    /**
     * Marks data as prepared, which lets queryData proceed, then moves the visible end to endTs
     * and queries the new window.
     */
    public void formatTotalDataTimeAndTILInfo(long endTs) {
        this.loadEndTimestamp = endTs;
        this.isDataPrepared = true;
        LogUtil.i("ThingChartController--formatTotalDataTimeAndTILInfo endTs=" + endTs + " visibleBeginTime=" + mVisibleBeginTime + ",visibleEndTime=" + mVisibleEndTime);
        mTimeIntervalLines.resetVisibleEndTimeByTS(this.loadEndTimestamp);
        onTimeChanged();
    }

    /**
     * Publishes the bounds to the listener, then replaces any queued query with a fresh one; a
     * query that is already running still finishes and posts its result. Null or empty bounds set
     * mIsNoData with no query and no redraw.
     */
    private void notifyTimeChange() {
        long[] times = mTimeIntervalLines.getVisibleBoundTime();
        if (times == null || times.length == 0) {
            mIsNoData = true;
            return;
        }
        mVisibleBeginTime = times[0];
        mVisibleEndTime = times[1];
        if (mChartListener != null) {
            mChartListener.timeChange(times[0], times[1], mTimeIntervalLines.getInterValType());
        }
        LogUtil.e("ThingChartController--notifyTimeChange  mVisibleBeginTime=" + mVisibleBeginTime + ",mVisibleEndTime=" + mVisibleEndTime);
        mDbHandler.removeCallbacksAndMessages(null);
        mDbHandler.post(queryDataRunnable);
    }

    @Override
    public void bingDevId(String devId) {
        mDevId = devId;
    }

    @Override
    public void bindView(View view) {
        mChartsViewList.add(view);
    }

    @Override
    public boolean dataPrepared() {
        return isDataPrepared;
    }

    @Override
    public void destroy() {
        mDbThread.quit();
        mHandler.removeCallbacksAndMessages(null);
        isDestroy = true;
        mChartsViewList.clear();
        mHumPathPointList.clear();
        mTemPathPointList.clear();
    }

    @Override
    public int getCenterCurveY() {
        return (int) (mChartDrawViewHeight * 0.5) + mTopBaseLineY;
    }

    @Override
    public List<Point> getCurvePathPoints(ChartSensorType type) {
        if (ChartSensorType.tem.equals(type)) {
            return mTemPathPointList;
        }
        return mHumPathPointList;
    }

    @Override
    public void setChartType(ChartSensorType chartType) {
        this.mCurrentSensorType = chartType;
    }

    @Override
    public void refreshTime() {
        notifyTimeChange();
    }

    @Override
    public ThingIntervalType getIntervalType() {
        return mTimeIntervalLines.getInterValType();
    }

    @Override
    public int getPointInTimeX(long pathPointTimestamp) {
        if (pathPointTimestamp >= mVisibleBeginTime && pathPointTimestamp <= mVisibleEndTime) {
            return getPointXPxByTimestamp(pathPointTimestamp);
        }
        return -1;
    }

    @Override
    public ThingTemHum getPointValue(long pointTimestamp) {
        long pointTimestamp1 = TimeFormat.formatTimeToMinuteTs(pointTimestamp);
        return getTemHumIndexByTime(pointTimestamp1);
    }


    @Override
    public float[] getRealShowValue(ChartSensorType type) {
        if (ChartSensorType.tem.equals(type)) {
            return new float[]{mTemMaxValue, mTemMinValue, mTemAvgValue};
        }
        return new float[]{mHumMaxValue, mHumMinValue, mHumAvgValue};
    }

    @Override
    public float[] getRealShowValue(ChartSensorType type, float[] out) {
        if (out == null || out.length < 3) {
            out = new float[3];
        }
        if (ChartSensorType.tem.equals(type)) {
            out[0] = mTemMaxValue;
            out[1] = mTemMinValue;
            out[2] = mTemAvgValue;
            return out;
        }
        out[0] = mHumMaxValue;
        out[1] = mHumMinValue;
        out[2] = mHumAvgValue;
        return out;
    }

    @Override
    public float[] getAllShowValue(ChartSensorType type) {
        if (ChartSensorType.tem.equals(type)) {
            return new float[]{mTemAllMaxValue, mTemAllMinValue, mTemAvgValue};
        }
        return new float[]{mHumAllMaxValue, mHumAllMinValue, mHumAvgValue};
    }

    @Override
    public float[] getAllShowValue(ChartSensorType type, float[] out) {
        if (out == null || out.length < 3) {
            out = new float[3];
        }
        if (ChartSensorType.tem.equals(type)) {
            out[0] = mTemAllMaxValue;
            out[1] = mTemAllMinValue;
            out[2] = mTemAvgValue;
            return out;
        }
        out[0] = mHumAllMaxValue;
        out[1] = mHumAllMinValue;
        out[2] = mHumAvgValue;
        return out;
    }

    @Override
    public List<ThingTimeLine> getTimeLineSet() {
        return mTimeIntervalLines.getTimeLineList();
    }

    @Override
    public boolean initChartWidth() {
        return isInitChartWidth;
    }

    @Override
    public boolean isChartMoving() {
        return isChartMoving;
    }

    @Override
    public boolean noRealData() {
        return mIsNoData;
    }

    @Override
    public boolean hasOffsetData() {
        return !mIsNoCompensateData;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return scale(detector.getScaleFactor());
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        mHandler.removeCallbacks(onScaleEndRunnable);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        mTimeIntervalLines.onScaleEnd();
        onScaleEndTask();
    }

    @Override
    public boolean onTouchEvent(ThingTemHumSmartChart thet, MotionEvent event) {
        if (!isDataPrepared || !thet.isEnabled()) {
            return false;
        }
        thet.getParent().requestDisallowInterceptTouchEvent(true);
        final int pointerCount = event.getPointerCount();
        // Two or more fingers go to the scale detector only; single-finger state is not updated.
        if (pointerCount > 1) {
            isChartMoving = true;
            return mScaleGestureDetector.onTouchEvent(event);
        }
        final int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        boolean showMarkView = thet.getPointTimestamp() > 0;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isChartMoving = false;
                mToViewX = x;
                mToViewY = y;
                abortThisTouch = false;

                // Without a visible mark, every press starts as a click; with a mark, a press
                // within 30 px of it drags the mark instead.
                if (!showMarkView) {
                    mTouchType = TouchType.click;
                    return true;
                }
                if (isClickMarkView(mToViewX, thet.getPointTimestamp())) {
                    mTouchType = TouchType.point_move;
                    return true;
                }
                mTouchType = TouchType.click;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (abortThisTouch) {
                    return false;
                }
                if (TouchType.point_move.equals(mTouchType)) {
                    // Moves the mark to the nearest column within 30 px that resolves; when none
                    // does, the mark is hidden.
                    long markViewClickTimestamp = getMarkViewClickTimestamp(x);
                    if (markViewClickTimestamp <= 0) {
                        thet.setPointTimestamp(0);
                        thet.invalidate();
                        return true;
                    }
                    ThingTemHum temHumIndexByTime = getTemHumIndexByTime(markViewClickTimestamp);
                    // A second lookup guards against a timestamp that resolves but has no item;
                    // null hides the mark.
                    markViewClickTimestamp = temHumIndexByTime == null ? 0 : markViewClickTimestamp;
                    thet.setPointTimestamp(markViewClickTimestamp);
                    this.pointTemHum = temHumIndexByTime;
                    thet.invalidate();
                    // draw point
                    return true;
                }
                if (TouchType.click.equals(mTouchType)) {
                    // Uses a 50 px slop. Below it the gesture stays a click unless vertical travel
                    // passes 50 px, which abandons the touch. Once horizontal travel reaches 50 px
                    // it becomes a drag, and resetting mToViewX makes the first drag delta zero,
                    // so the chart does not jump by the slop.
                    int absX = Math.abs(x - mToViewX);
                    if (absX < 50) {
                        int absY = Math.abs(y - mToViewY);
                        if (absY > 50) {
                            abortThisTouch = true;
                            mTouchType = null;
                            return false;
                        }
                        return true;
                    }
                    mToViewX = x;
                    mTouchType = TouchType.move;
                }
                if (TouchType.move.equals(mTouchType)) {
                    isChartMoving = true;
                    moveDistance(x);
                    return true;
                }
                // Reached only when no touch type is set; large vertical travel then abandons the
                // touch.
                if (Math.abs(y - mToViewY) > 50) {
                    abortThisTouch = true;
                    mTouchType = null;
                }
                return false;
            case MotionEvent.ACTION_UP:
                // Clears the anchor so the next gesture starts fresh.
                mToViewX = 0;
                mToViewY = 0;
                isChartMoving = false;
                // A click toggles the mark: when hidden, it appears at the nearest column within
                // 30 px that resolves; when shown, it is hidden.
                if (TouchType.click.equals(mTouchType)) {
                    if (thet.getPointTimestamp() == 0) {
                        long markViewClickTimestamp = getMarkViewClickTimestamp(x);
                        LogUtil.i("ThingChartController--onTouchEvent  ACTION_UP  markViewClickTimestamp=" + markViewClickTimestamp);
                        ThingTemHum temHumIndexByTime = null;
                        if (markViewClickTimestamp > 0) {
                            temHumIndexByTime = getTemHumIndexByTime(markViewClickTimestamp);
                        }
                        thet.setPointTimestamp(temHumIndexByTime != null ? temHumIndexByTime.getTimeStamp() : 0);
                        this.pointTemHum = temHumIndexByTime;
                    } else {
                        thet.setPointTimestamp(0);
                    }
                    thet.invalidate();
                } else if (TouchType.move.equals(mTouchType) || mTouchType == null) {
                    mTimeIntervalLines.endMove();
                    endMove();
                }
                mTouchType = null;
                if (abortThisTouch) {
                    abortThisTouch = false;
                    return false;
                }
                return true;
            // Consumed without resetting mTouchType or isChartMoving.
            case MotionEvent.ACTION_CANCEL:
                return true;
        }
        return false;
    }

    @Override
    public void switchTimeIntervalType(ThingIntervalType timeIntervalType) {
        mTimeIntervalLines.switchTimeIntervalType(timeIntervalType);
        long[] times = mTimeIntervalLines.getVisibleBoundTime();
        if (times != null && times.length > 1 && times[1] > loadEndTimestamp) {
            mTimeIntervalLines.resetVisibleEndTimeByTS(loadEndTimestamp);
        }
        onTimeChanged();
    }

    @Override
    public void updateChartData(List<ThingTemHum> tempList, long endTs) {
        formatTotalDataTimeAndTILInfo(endTs);
    }

    @Override
    public void setChartListener(ChartListener chartListener) {
        mChartListener = chartListener;
    }

    @Override
    public void initChartWidth(int width, int charHeight, int baseHumLine) {
        if (isInitChartWidth) {
            return;
        }
        isInitChartWidth = true;
        mChartDrawViewHeight = charHeight;
        mTopBaseLineY = baseHumLine;
        mChartsDrawViewWidth = width;
        mTimeIntervalLines.initTimeInterval(width);
        // Four spare slots beyond the width; dataSampling's columns 0..width all fit.
        mPathPointArr = new PathPoint[width + 4];
        LogUtil.i("ThingChartController--initChartWidth  chartWidth=" + mChartsDrawViewWidth);
        onTimeChanged();
    }

    /**
     * Slot for one pixel column, holding reusable points for both curves and the item drawn there.
     */
    private static class PathPoint {
        Point temPoint = new Point();
        Point humPoint = new Point();
        ThingTemHum item;
    }

}
