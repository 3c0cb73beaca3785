/*
 * View that sizes a chart area and draws Y-axis labels, and serves as the base for
 * SimpleLineChart. onMeasure accepts only exact size specs, applies optional dp overrides from
 * setWidth/setHeight, and reserves a 40dp bottom strip below the Y area. setYItem turns mYAxisMax
 * and mYAxisNum into descending labels on every draw. The protected fields and dip2px are shared
 * with subclasses that draw their own content.
 */
package com.calverex.smart.uispecs.component.simpleLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.uispecs.component.util.Utils;

/**
 * Y axis
 */

public class YAxisView extends View {
    /**
     * Height in dp reserved under the Y area for X labels, subtracted in onMeasure.
     */
    protected static final int mBottomHeight = 40;
    protected String[] mYAxis = new String[0];
    /**
     * Y数据轴最大值
     */
    protected float mYAxisMax;
    /**
     * Y数据轴虚线个数
     */
    protected int mYAxisNum;
    /**
     * Y数据轴的字体颜色
     */
    protected int mYAxisTextColor = Color.parseColor("#8E9091");
    /**
     * Y数据轴的字体大小
     */

    protected float mYAxisFontSize = 14;
    protected Paint mYAxisPaint = new Paint();
    protected Context mContext;
    /**
     * 外部设置的View的高和宽
     */
    protected int mOutsideWidth;
    protected int mOutsideHeight;
    /**
     * Y轴部分的高
     */
    protected int mYAxisHeight;
    /**
     * 图表的实际高和宽
     */
    protected int mHeight, mWidth;


    public YAxisView(Context context){
        this(context, null);
    }

    public YAxisView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public YAxisView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // An AT_MOST spec, as from wrap_content, throws. An UNSPECIFIED spec leaves the previous
        // size, which starts at 0.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heighMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //先设置View的宽高
        if (widthMode == MeasureSpec.EXACTLY) {
            mWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            throw new IllegalArgumentException("width must be EXACTLY,you should set like android:width=\"200dp\"");
        }
        if (heighMode == MeasureSpec.EXACTLY) {
            mHeight = heightSize;
        } else if (heighMode == MeasureSpec.AT_MOST) {
            throw new IllegalArgumentException("height must be EXACTLY,you should set like android:height=\"200dp\"");
        }
        //根据外部参数设置View的高和宽
        if (mOutsideWidth>0) {
            // A positive dp override replaces the measured spec size.
            mWidth = dip2px(mOutsideWidth);
        }
        if (mOutsideHeight>0) {
            mHeight = dip2px(mOutsideHeight);
        }

        //根据View的高求出图表Y轴的高
        mYAxisHeight = mHeight - dip2px(mBottomHeight);

        // Reports the final size. mYAxisHeight, computed above, is that height minus 40dp, e.g. a
        // 200dp view at density 2 gives 400-80 = 320px.
        setMeasuredDimension(mWidth, mHeight);
        L.e("onMeasure", "onMeasure");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        setYItem();
        mYAxisPaint.setTextSize(dip2px(mYAxisFontSize));
        mYAxisPaint.setColor(mYAxisTextColor);
        mYAxisPaint.setAntiAlias(true);

        // Spacing matches SimpleLineChart's gridlines: n labels split the Y height into n+1 equal
        // parts.
        int yInterval = mYAxisHeight / (mYAxis.length + 1);
        L.e("wing",mHeight +"");
        for(int i=0; i<mYAxis.length; i++){
            float yy = (i+1) * yInterval;
            canvas.drawText(mYAxis[i], dip2px(10), yy - dip2px(6), mYAxisPaint);
        }
        canvas.drawText("0", dip2px(10), mYAxisHeight - dip2px(6), mYAxisPaint);
    }

    protected void setYItem(){
        // A non-positive max or count keeps the previous labels, initially an empty array.
        if(mYAxisMax <= 0 || mYAxisNum <= 0) return;
        String[] ys = new String[mYAxisNum];
        for(int i=0; i<mYAxisNum; i++){
            // Labels descend from the max and are truncated to int, e.g. max=100 with num=4 gives
            // "100","75","50","25", and max=10 with num=3 gives "10","6","3".
            ys[i] = String.valueOf((int)(mYAxisMax / mYAxisNum * (mYAxisNum - i)));
        }
        mYAxis = ys;
    }


    public void setYAxisMax(float max){
        mYAxisMax = max;
    }
    /**
     * The size overrides are in dp and take effect at the next measure.
     */
    public void setWidth(int width){
        mOutsideWidth = width;
    }
    public void setHeight(int height){
        mOutsideHeight = height;
    }
    /**
     * The float overloads truncate toward zero before storing.
     */
    public void setWidth(float width){
        mOutsideWidth = (int) width;
    }
    public void setHeight(float height){
        mOutsideHeight = (int) height;
    }
    public void setYAxisNum(int num){
        mYAxisNum = num;
    }

    public void setYAxisTextColor(int color){
        mYAxisTextColor = color;
    }

    public void setYAxisFontSize(float size){
        mYAxisFontSize = size;
    }

    /**
     * Delegates to Utils.convertDpToPixel with the constructor's context. Every dp size in both
     * chart classes passes through here.
     */
    protected int dip2px(float dpValue) {
        return Utils.convertDpToPixel(mContext, dpValue);
    }
}
