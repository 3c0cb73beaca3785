package com.calverex.smart.uispecs.component.multiLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calverex.smart.uispecs.component.util.Utils;

/**
 * The Y axis beside a multi-line chart that scrolls: the Y labels and the axis line, on the same
 * scale as {@link MultiLineChart} (labels top-down in n of n+1 slots, 0 at the bottom).
 */
public class YAxisView extends View {
    /**
     * Height in dp reserved under the Y area for the X labels.
     */
    protected static final int mBottomHeight = 40;
    protected String[] mYAxis = new String[0];
    protected String[] mXAxis = new String[0];
    protected int mYAxisTextColor = Color.parseColor("#8E9091");
    protected float mYAxisFontSize = 14;
    protected float mXAxisFontSize = 12;
    protected int mAxisLineColor = Color.parseColor("#7A8FAC");
    protected Paint mYAxisPaint = new Paint();
    protected Paint mAxisLinePaint = new Paint();
    protected Context mContext;
    /**
     * The view's width and height in dp as set from outside (0: as measured).
     */
    protected float mOutsideWidth;
    protected float mOutsideHeight;
    /**
     * The height of the Y part, and the view's own height and width, in px.
     */
    protected int mYAxisHeight;
    protected int mHeight, mWidth;

    public YAxisView(Context context) {
        this(context, null);
    }

    public YAxisView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YAxisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (mOutsideWidth > 0) {
            mWidth = dip2px(mOutsideWidth);
        }
        if (mOutsideHeight > 0) {
            mHeight = dip2px(mOutsideHeight);
        }
        mYAxisHeight = Math.max(0, mHeight - dip2px(Math.max(mBottomHeight, mXAxisFontSize * 2)));
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mYAxisPaint.setTextSize(dip2px(mYAxisFontSize));
        mYAxisPaint.setColor(mYAxisTextColor);
        mYAxisPaint.setAntiAlias(true);
        for (int i = 0; i < mYAxis.length; i++) {
            canvas.drawText(mYAxis[i], dip2px(4), yOfSlot(i) + dip2px(mYAxisFontSize) / 3f, mYAxisPaint);
        }
        mAxisLinePaint.setColor(mAxisLineColor);
        mAxisLinePaint.setStrokeWidth(dip2px(1));
        canvas.drawLine(mWidth - 1, 0, mWidth - 1, mYAxisHeight, mAxisLinePaint);
    }

    /** The y of the i-th Y label (top-down). */
    protected float yOfSlot(int i) {
        return (i + 1) * mYAxisHeight / (float) (mYAxis.length + 1);
    }

    public void setHeight(float height) {
        mOutsideHeight = height;
    }

    public void setYItem(String[] yAxisTitleArray) {
        mYAxis = yAxisTitleArray == null ? new String[0] : yAxisTitleArray;
    }

    public void setXItem(String[] xAxisTitleArray) {
        mXAxis = xAxisTitleArray == null ? new String[0] : xAxisTitleArray;
    }

    public void setYAxisTextColor(int color) {
        mYAxisTextColor = color;
    }

    public void setYAxisFontSize(float size) {
        mYAxisFontSize = size;
    }

    public void setXAxisFontSize(float size) {
        mXAxisFontSize = size;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    protected int dip2px(float dpValue) {
        return Utils.convertDpToPixel(mContext, dpValue);
    }
}
