/*
 * Draws the chart background: dashed horizontal grid lines with their titles, a unit symbol, and
 * translucent bands for the normal, low-fever and high-fever ranges. It derives its own y range in
 * setYItem and uses the value-to-pixel mapping and public thresholds of CurveLineChart. Given the
 * same titles, unit and height, its lines and bands therefore line up with that chart's points.
 * Its size comes from an exact measure spec, with setHeight in dp able to override the height.
 */
package com.calverex.smart.rnplugin.trctcurvechartview.curveLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class YAxisView extends View {

    private Context mContext;

    private int mWidth;
    private int mHeight;

    private int mOutsideWidth;
    private int mOutsideHeight;

    /**
     * Strip in dp kept free below the plot; it matches CurveLineChart so both plots have the same
     * height.
     */
    private static final int mBottomHeight = 40;

    //y轴
    private int mYAxisHeight;
    private String[] mYAxis = new String[]{};
    private int mYAxisTextColor = Color.parseColor("#8E9091");
    private float mYAxisMax;
    private float mYAxisFontSize = 14;
    /**
     * Same derivation as in CurveLineChart.setYItem: interval is the step between titles and
     * distance is the span of the whole plot height.
     */
    private float myAxisInterval;
    private float myAxisDistance;

    private int normalTempAreaColor = Color.parseColor("#7ED321");//正常体温区域颜色
    /**
     * Opacities are fractions of 255 applied after the color, e.g. 0.15 gives alpha 38.
     */
    private float normalTempColorOpacity = 0.1f;//正常体温区域颜色透明度
    private int lowFeverTempAreaColor = Color.parseColor("#f5a623");//低烧状态下区域颜色
    private float lowFeverColorOpacity = 0.15f;//低烧状态下区域颜色透明度
    private int highFeverTempAreaColor = Color.parseColor("#FF0002");//高烧状态下区域颜色
    private float highFeverColorOpacity = 0.15f;//高烧状态下区域颜色透明度

    private boolean isCentigrade;

    private Paint mDottedPaint = new Paint();
    /**
     * Dashes are 20 px on and 20 px off, starting 1 px into the pattern.
     */
    private DashPathEffect mEffect = new DashPathEffect(new float[]{20,20},1);
    private Paint mYAxisPaint = new Paint();
    private Paint mRectPaint = new Paint();

    public YAxisView(Context context) {
        this(context,null);
    }

    public YAxisView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public YAxisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        this.mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // AT_MOST throws; UNSPECIFIED keeps the previous size.
        if (widthSpecMode == MeasureSpec.EXACTLY) {  //确切的值
            mWidth = widthSpecSize;
        }else if (widthSpecMode == MeasureSpec.AT_MOST) {   //wrap_content
            throw new IllegalArgumentException("width must be EXACTLY,you should set like android:width=\"200dp\"");
        }

        if (heightSpecMode == MeasureSpec.EXACTLY) {
            mHeight = heightSpecSize;
        }else if (heightSpecMode == MeasureSpec.AT_MOST) {
            throw new IllegalArgumentException("height must be EXACTLY,you should set like android:height=\"200dp\"");
        }

        if (mOutsideWidth > 0){
            mWidth = dip2px(mOutsideWidth);
        }
        if (mOutsideHeight > 0){
            mHeight = dip2px(mOutsideHeight);
        }

        // The plot area excludes the bottom strip, as in CurveLineChart.
        mYAxisHeight = mHeight - dip2px(mBottomHeight);
        setMeasuredDimension(mWidth,mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An empty title array throws here instead of drawing a message.
        if (mYAxis.length == 0){
            //校验数据，抛出异常
            throw new IllegalArgumentException("X or Y items is null");
        }

        mYAxisPaint.setTextSize(dip2px(mYAxisFontSize));
        mYAxisPaint.setColor(mYAxisTextColor);
        mYAxisPaint.setAntiAlias(true);

        //画Y轴的虚线
        mDottedPaint.setColor(Color.parseColor("#7A8FAC"));
        mDottedPaint.setStrokeWidth(dip2px(1));
        mDottedPaint.setStyle(Paint.Style.STROKE);
        mDottedPaint.setPathEffect(mEffect);
        // setAlpha must follow setColor, because setColor replaces the alpha too; 38 of 255 is
        // about 15 percent.
        mDottedPaint.setAlpha(38);
        Path path = new Path();
        //Y轴间距离 = Y轴高度 / y轴单位个数
        int yItemY = mYAxisHeight / mYAxis.length;

        for (int i = 0; i < mYAxis.length; i++) {
            float lineY = (i + 1) * yItemY;
            path.reset();

            path.moveTo(0, lineY);
            path.lineTo(mWidth, lineY);

            // Title i sits 10 dp in and 6 dp above its line at (i + 1) * yItemY, which is where
            // CurveLineChart draws the value first - i * interval.
            canvas.drawText(mYAxis[i], dip2px(10), lineY - dip2px(6), mYAxisPaint);
            canvas.drawPath(path,mDottedPaint);
        }

        // The unit symbol's baseline is about halfway down the space above the first line.
        if (isCentigrade){
            canvas.drawText("℃",  dip2px(10), (yItemY - dip2px(6)) / 2, mYAxisPaint);
        } else {
            canvas.drawText("℉",  dip2px(10), (yItemY - dip2px(6)) / 2, mYAxisPaint);
        }

        // One step above the first title, as in CurveLineChart, so y 0 stands for the first title
        // plus one interval.
        float yAxisMax = mYAxisMax + myAxisInterval;
        float FTemp2;
        float FTemp3;
        float FTemp4;
        float FTemp5;
        if (isCentigrade){
            FTemp2 = CurveLineChart.C_TEMP_2;
            FTemp3 = CurveLineChart.C_TEMP_3;
            FTemp4 = CurveLineChart.C_TEMP_4;
            FTemp5 = CurveLineChart.C_TEMP_5;
        }else {
            FTemp2 = CurveLineChart.F_TEMP_2;
            FTemp3 = CurveLineChart.F_TEMP_3;
            FTemp4 = CurveLineChart.F_TEMP_4;
            FTemp5 = CurveLineChart.F_TEMP_5;
        }

        // 画正常体温背景区域色块
        mRectPaint.reset();
        mRectPaint.setStyle(Paint.Style.FILL);
        // Larger values map to smaller y, so the TEMP_3 edge (bottom1) lies above the TEMP_2 edge
        // (top1). With titles 42 to 34 in Celsius and mYAxisHeight 500, this gives top1 410,
        // bottom1 330, top2 275 and top3 90.
        float top1 = (yAxisMax - Float.valueOf(FTemp2)) / myAxisDistance * mYAxisHeight;
        float bottom1 = (yAxisMax - Float.valueOf(FTemp3)) / myAxisDistance * mYAxisHeight;

        mRectPaint.setColor(normalTempAreaColor);
        // Alpha is set after the color, which resets it; 0.1 gives 25.
        mRectPaint.setAlpha((int) (255 * normalTempColorOpacity));
        canvas.drawRect(0,bottom1,mWidth,top1,mRectPaint);
        // 画低烧背景区域色块
        float top2 = (yAxisMax - Float.valueOf(FTemp4)) / myAxisDistance * mYAxisHeight;
        mRectPaint.setColor(lowFeverTempAreaColor);
        mRectPaint.setAlpha((int) (255 * lowFeverColorOpacity));//设置透明度
        // The bands share edges, so together they tile from TEMP_2 up to TEMP_5.
        canvas.drawRect(0,top2,mWidth,bottom1,mRectPaint);
        // 画高烧背景区域色块
        float top3 = (yAxisMax - Float.valueOf(FTemp5)) / myAxisDistance * mYAxisHeight;
        mRectPaint.setColor(highFeverTempAreaColor);
        mRectPaint.setAlpha((int) (255 * highFeverColorOpacity));//设置透明度
        canvas.drawRect(0,top3,mWidth,top2,mRectPaint);
    }

    //----修改属性------
    public void setHeight(int height) {
        // Dp; when positive it overrides the measured height. Width has no setter and comes from
        // the spec.
        this.mOutsideHeight = height;
    }

    public void setYAxisTextColor(int mYAxisTextColor) {
        this.mYAxisTextColor = mYAxisTextColor;
    }

    public void setYAxisFontSize(float mYAxisFontSize) {
        this.mYAxisFontSize = mYAxisFontSize;
    }

    public void setIsentigrade(boolean isCentigrade) {
        this.isCentigrade = isCentigrade;
    }

    public void setNormalTempAreaColor(int normalTempAreaColor) {
        this.normalTempAreaColor = normalTempAreaColor;
    }

    public void setLowFeverTempAreaColor(int lowFeverTempAreaColor) {
        this.lowFeverTempAreaColor = lowFeverTempAreaColor;
    }

    public void setHighFeverTempAreaColor(int highFeverTempAreaColor) {
        this.highFeverTempAreaColor = highFeverTempAreaColor;
    }

    public void setNormalTempColorOpacity(float normalTempColorOpacity) {
        this.normalTempColorOpacity = normalTempColorOpacity;
    }

    public void setLowFeverColorOpacity(float lowFeverColorOpacity) {
        this.lowFeverColorOpacity = lowFeverColorOpacity;
    }

    public void setHighFeverColorOpacity(float highFeverColorOpacity) {
        this.highFeverColorOpacity = highFeverColorOpacity;
    }

    //转换dip - > px
    private int dip2px(float dipValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    //修改Y轴标识
    public void setYItem(String[] yAxisTitleArray) {
        // Needs at least two numeric titles, highest first; pass the same array as to
        // CurveLineChart.setYItem so both views share one scale.
        int yayAxisMinIndex = yAxisTitleArray.length - 1;
        myAxisDistance = Float.valueOf(yAxisTitleArray[0]) - Float.valueOf(yAxisTitleArray[yayAxisMinIndex]);
        myAxisInterval = myAxisDistance / yayAxisMinIndex;
        myAxisDistance = yAxisTitleArray.length*myAxisInterval;
        this.mYAxis = yAxisTitleArray;

        this.mYAxisMax = Float.valueOf(yAxisTitleArray[0]);
    }
}
