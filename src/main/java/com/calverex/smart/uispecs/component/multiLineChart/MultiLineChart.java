/*
 * Draws the dashed grid, the axis line and the X labels, then each series in the points map as
 * straight segments joining dot markers, with optional value tips. The vertical scale comes from
 * the first Y label through getScaleMax: a value v sits (max - v) / max of the way down the Y
 * area, so 0 lands on the axis line. setPointsMap and setPointsColorMap also call invalidate.
 * Every other setter only stores its value, which takes effect at the next draw, or at the next
 * measure for widths.
 */
package com.calverex.smart.uispecs.component.multiLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A chart of several lines over the same X labels, one column of xAxisPerWidth dp a label (it is as
 * wide as its columns, to scroll beside its {@link YAxisView}). The Y labels are top-down and fill n
 * of n+1 slots with 0 at the bottom, so the first label's value lands on the top grid line. A point
 * that is not a number leaves a gap in its line.
 */
public class MultiLineChart extends YAxisView {
    /**
     * The default LinkedHashMap draws lines in the order they were added, later ones on top; a map
     * passed to setPointsMap keeps its own iteration order.
     */
    private Map<String, String[]> mPointsMap = new LinkedHashMap<>();
    /**
     * Maps a line's key to a colour string; a missing or empty entry falls back to the X label
     * colour.
     */
    private Map<String, String> mPointsColorMap = new HashMap<>();
    private boolean mIsShowGrid = true;
    private boolean mIsShowTips;
    private int mGridColor = Color.parseColor("#1A7A8FAC");
    private int mXAxisTextColor = Color.parseColor("#8E9091");
    private float mXAxisPerWidth = 40;
    /**
     * 1 or less draws every label; 3 draws labels 0, 3, 6 and so on.
     */
    private int mXAxisInterval = 1;
    private String mYAxisUnit = "";
    private final Paint mXAxisPaint = new Paint();
    private final Paint mGridPaint = new Paint();
    private final Paint mLinePaint = new Paint();
    /**
     * 20 px dashes with 20 px gaps, used for the grid lines.
     */
    private final DashPathEffect mEffect = new DashPathEffect(new float[]{20, 20}, 1);

    private static final float mStrokeWidth = 2;
    private static final float mPointRadius = 3;

    public MultiLineChart(Context context) {
        super(context, null);
    }

    public MultiLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // as wide as the columns of the X labels, and at least as wide as set from outside
        mWidth = Math.max(mOutsideWidth > 0 ? dip2px(mOutsideWidth) : 0, dip2px(mXAxisPerWidth * mXAxis.length));
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mXAxisPaint.setTextSize(dip2px(mXAxisFontSize));
        mXAxisPaint.setColor(mXAxisTextColor);
        mXAxisPaint.setAntiAlias(true);
        if (mIsShowGrid) {
            mGridPaint.setColor(mGridColor);
            mGridPaint.setStrokeWidth(dip2px(1));
            mGridPaint.setStyle(Paint.Style.STROKE);
            mGridPaint.setPathEffect(mEffect);
            for (int i = 0; i < mYAxis.length; i++) {
                canvas.drawLine(0, yOfSlot(i), mWidth, yOfSlot(i), mGridPaint);
            }
        }
        mAxisLinePaint.setColor(mAxisLineColor);
        mAxisLinePaint.setStrokeWidth(dip2px(1));
        canvas.drawLine(0, mYAxisHeight, mWidth, mYAxisHeight, mAxisLinePaint);

        // X labels under their columns, every xAxisInterval-th one
        float xItemY = mYAxisHeight + (dip2px(mBottomHeight) + dip2px(mXAxisFontSize)) / 2f;
        for (int i = 0; i < mXAxis.length; i++) {
            if (mXAxisInterval <= 1 || i % mXAxisInterval == 0) {
                // Centres each label on its column by subtracting half its measured width.
                canvas.drawText(mXAxis[i], xOf(i) - mXAxisPaint.measureText(mXAxis[i]) / 2f, xItemY, mXAxisPaint);
            }
        }

        // With no Y labels, or a first label that is not a positive number, drawing stops before
        // the lines; this avoids dividing by zero below.
        float ax = getScaleMax();
        if (ax <= 0) {
            return;
        }
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(dip2px(mStrokeWidth));
        for (Map.Entry<String, String[]> line : mPointsMap.entrySet()) {
            mLinePaint.setColor(colorOf(line.getKey()));
            String[] points = line.getValue();
            float lastX = 0, lastY = 0;
            boolean hasLast = false;
            // Points beyond the last X label are skipped, so a longer series is cut to the labels.
            for (int i = 0; i < points.length && i < mXAxis.length; i++) {
                Float value = valueOf(points[i]);
                // A point that is not a number gets no dot, and resetting hasLast stops the next
                // point from joining back across the gap.
                if (value == null) {
                    hasLast = false;
                    continue;
                }
                float x = xOf(i);
                // With max 125 and a Y area 250 px tall, the value 50 lands at (125 - 50) / 125 ×
                // 250 = 150 px from the top.
                float y = (ax - value) / ax * mYAxisHeight;
                if (hasLast) {
                    canvas.drawLine(lastX, lastY, x, y, mLinePaint);
                }
                canvas.drawCircle(x, y, dip2px(mPointRadius), mLinePaint);
                if (mIsShowTips) {
                    // Shows the raw point text plus the unit, drawn with the X label paint up and
                    // to the left of the dot.
                    canvas.drawText(points[i] + mYAxisUnit, x - dip2px(10), y - dip2px(8), mXAxisPaint);
                }
                lastX = x;
                lastY = y;
                hasLast = true;
            }
        }
    }

    /** The value at the top of the Y area: the first label's value on the top grid line of n+1 slots. */
    private float getScaleMax() {
        if (mYAxis.length == 0) {
            return 0;
        }
        Float max = valueOf(mYAxis[0]);
        // Labels 100, 75, 50, 25 give 100 × 5 / 4 = 125, so 100 sits one fifth of the way down
        // from the top of the Y area.
        return max == null ? 0 : max * (mYAxis.length + 1) / mYAxis.length;
    }

    private float xOf(int i) {
        // Column centre: with 40 dp columns, index 2 lands at 2.5 × 40 = 100 dp, in pixels.
        return dip2px(mXAxisPerWidth) * (i + 0.5f);
    }

    private int colorOf(String line) {
        String color = mPointsColorMap.get(line);
        // Color.parseColor throws IllegalArgumentException on a colour string it does not know.
        return TextUtils.isEmpty(color) ? mXAxisTextColor : Color.parseColor(color);
    }

    private static Float valueOf(String text) {
        try {
            // Catching RuntimeException turns both a null text (the NullPointerException from
            // trim) and a NumberFormatException into null, which the callers treat as a gap.
            return Float.parseFloat(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void setWidth(float width) {
        // Read in onMeasure, and nothing here requests a layout, so it applies at the next
        // measure.
        mOutsideWidth = width;
    }

    public void setIsShowGrid(boolean isShowGrid) {
        mIsShowGrid = isShowGrid;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public void setXAxisPerWidth(float width) {
        mXAxisPerWidth = width;
    }

    public void setXAxisTextColor(int color) {
        mXAxisTextColor = color;
    }

    public void setXAxisInterval(int interval) {
        mXAxisInterval = interval;
    }

    public void setYAxisUnit(String unit) {
        // Null becomes empty, so tips never show the word null.
        mYAxisUnit = unit == null ? "" : unit;
    }

    public void setIsShowTips(boolean isShowTips) {
        mIsShowTips = isShowTips;
    }

    public void setPointsMap(Map<String, String[]> pointsMap) {
        // Null is replaced by an empty map, so onDraw draws no lines instead of iterating a null
        // map.
        mPointsMap = pointsMap == null ? new LinkedHashMap<>() : pointsMap;
        invalidate();
    }

    public void setPointsColorMap(Map<String, String> pointsColorMap) {
        mPointsColorMap = pointsColorMap == null ? new HashMap<>() : pointsColorMap;
        invalidate();
    }
}
