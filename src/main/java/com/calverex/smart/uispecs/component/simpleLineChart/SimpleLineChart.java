/*
 * Line chart view drawn over the Y-axis layout inherited from YAxisView. Each onDraw rebuilds the
 * Y labels, draws dashed gridlines, lays out X labels in the bottom strip, and joins the numeric
 * point strings with a polyline. It then fills the area under that line and finally draws the
 * markers and value labels on top. Values are scaled so the top gridline equals mYAxisMax and the
 * bottom edge equals 0. All configuration goes through setters, and "no data" is drawn when the
 * axes or the points are empty.
 */
package com.calverex.smart.uispecs.component.simpleLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.calverex.smart.android.common.utils.L;

/**
 * simple line chart
 */

public class SimpleLineChart extends YAxisView{

    private boolean mYAxisIsShow = true;
    /**
     * The X labels also fix the horizontal positions of the points, one per label index.
     */
    private String[] mXAxis = new String[0];
    private int mXAxisTextColor = Color.parseColor("#8E9091");
    private float mXAxisFontSize = 12f;
    private Paint mXAxisPaint = new Paint();
    /**
     * xItem的间隔宽度
     */
    private int mOutsideXAxisIntervalWidth = 0;
    /**
     * Point color
     */
    private int mPointColor = Color.parseColor("#8E9091");
    private String[] mPoints = new String[0];
    /**
     * Point text color
     */
    private int mPointTextColor = Color.parseColor("#8E9091");
    /**
     * Point font size
     */
    private float mPointFontSize = 14f;
    /**
     * 图线与X轴组成的图形背景色
     */
    private int mShadowColor = 0;
    /**
     * 图线与X轴组成的图形背景色透明度
     */
    private float mShadowColorOpacity = 0;
    /**
     * 辅助线
     */
    private Paint mDottedPaint = new Paint();

    private static final String mNoDataMsg = "no data";
    private static final float mStrokeWidth = 2;
    private static final float mPointRadius = 5;

    /**
     * Dashes and gaps of 20px each, starting 1px into the pattern.
     */
    DashPathEffect mEffect = new DashPathEffect(new float[]{20, 20}, 1);

    public SimpleLineChart(Context context) {
        super(context, null);
    }

    public SimpleLineChart(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public SimpleLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        setYItem();
        // mYAxis stays empty when setYItem has never had a positive max and count, and then the
        // chart shows "no data".
        if(mXAxis.length != 0 && mYAxis.length != 0) {
            mXAxisPaint.setTextSize(dip2px(mXAxisFontSize));
            mXAxisPaint.setColor(mXAxisTextColor);
            mXAxisPaint.setAntiAlias(true);

            mYAxisPaint.setTextSize(dip2px(mYAxisFontSize));
            mYAxisPaint.setColor(mYAxisTextColor);
            mYAxisPaint.setAntiAlias(true);
            
            // With axes but no points, the message is centred using the X paint that was just
            // configured.
            if(mPoints == null || mPoints.length == 0){
                int x = (int) mXAxisPaint.measureText(mNoDataMsg);
                canvas.drawText(mNoDataMsg, mWidth/2-x/2, mHeight/2, mXAxisPaint);
                return;
            }

            //draw y axis lines
            int yInterval = mYAxisHeight / (mYAxis.length + 1);
            // Draws one dashed full-width line per Y label, spaced mYAxisHeight/(n+1) apart, so
            // none sits on the zero baseline.
            mDottedPaint.setColor(Color.parseColor("#7A8FAC"));
            mDottedPaint.setStrokeWidth(dip2px(1));
            mDottedPaint.setStyle(Paint.Style.STROKE);
            mDottedPaint.setPathEffect(mEffect);
            // Integer arithmetic gives 255/255*38 = 38, roughly 15% opacity.
            mDottedPaint.setAlpha(255/255*38);
            Path path = new Path();

            L.e("wing", mHeight + "");
            for(int i=0; i<mYAxis.length; i++){

                float yy = (i+1) * yInterval;
                path.reset();
                path.moveTo(0f, yy);
                path.lineTo(mWidth, yy);
                if(mYAxisIsShow)
                    canvas.drawText(mYAxis[i], dip2px(10), yy - dip2px(6), mYAxisPaint);
                canvas.drawPath(path, mDottedPaint);
            }
            // The "0" label sits just above the bottom of the Y area, with no gridline under it.
            if(mYAxisIsShow)
                canvas.drawText("0", dip2px(10), mYAxisHeight - dip2px(6), mYAxisPaint);

            //draw x point
            int[] xPoints = new int[mXAxis.length];
            L.e("wing", xPoints.length + "");
            // X labels start after the width of the first Y label, measured with the X paint, plus
            // a 5dp offset.
            int xItemX = (int) mXAxisPaint.measureText(mYAxis[0]);
            int xOffset = dip2px(5);
            int xInterval = 0;
            // A positive width set through setXAxisintervalWidth is a fixed dp spacing. Otherwise
            // the width minus the offset is split evenly, e.g. 1000px wide, a 15px offset and 5
            // labels give 197px.
            if (mOutsideXAxisIntervalWidth >0) {
                xInterval = dip2px(mOutsideXAxisIntervalWidth);
            } else {
                xInterval = (mWidth - xOffset) / mXAxis.length;
            }

            // Places the label baseline halfway through the 40dp strip below mYAxisHeight,
            // adjusted by the Y font size.
            int xItemY = (dip2px(40) + dip2px(mYAxisFontSize)) / 2 + mYAxisHeight;
            for (int i = 0; i < mXAxis.length; i++) {
                canvas.drawText(mXAxis[i],i*xInterval + xItemX + xOffset, xItemY, mXAxisPaint);
                // Each point's x is its label's start plus half the label's width plus 10px.
                // mPoints must not be longer than mXAxis, since xPoints is indexed by point.
                xPoints[i] = (int)(i*xInterval + xItemX + mXAxisPaint.measureText(mXAxis[i]) / 2f + xOffset + 10);
            }

            //draw line chart
            Paint pointPaint = new Paint();
            pointPaint.setColor(mPointColor);
            pointPaint.setAntiAlias(true);
            Paint pointPaint1 = new Paint();
            pointPaint1.setColor(Color.WHITE);
            pointPaint1.setAntiAlias(true);
            Paint linePaint = new Paint();
            linePaint.setColor(mPointColor);
            linePaint.setAntiAlias(true);
            linePaint.setStrokeWidth(dip2px(mStrokeWidth));
            Paint lineTextPaint = new Paint();
            lineTextPaint.setTextSize(dip2px(mPointFontSize));
            lineTextPaint.setColor(mPointTextColor);
            lineTextPaint.setAntiAlias(true);

            Path path1 = new Path();
            // The fill path starts on the baseline under the first point, so once closed it
            // encloses the area beneath the line.
            path1.moveTo(xPoints[0],mYAxisHeight);
            int point = 0;
            int lastPoint = 0;
            // ax = max*(n+1)/n maps mYAxisMax to the top gridline. For max=100 and n=4, ax=125,
            // and a value of 50 gives (125-50)/125 = 0.6 of the height, which is the gridline
            // labelled 50.
            float ax = mYAxisMax * (mYAxisNum+1) / mYAxisNum;
            for(int i=0; i<mPoints.length; i++){
                String pointValue = mPoints[i];
                // Point strings are parsed with Double.valueOf, which throws NumberFormatException
                // for non-numeric text.
                point = (int)((ax - Double.valueOf(pointValue)) / ax * mYAxisHeight);
                path1.lineTo(xPoints[i],point);
                // Segments join consecutive points, so a single point draws no line, only its
                // marker.
                if(i>0){
                    canvas.drawLine(xPoints[i-1], lastPoint, xPoints[i], point, linePaint);
                }
                lastPoint = point;
            }

            //draw shade
            Paint shadowPaint = new Paint();
            shadowPaint.setColor(mShadowColor);
            // Opacity is a 0..1 fraction scaled to 0..255. With the default 0, the fill is
            // invisible.
            shadowPaint.setAlpha((int)(mShadowColorOpacity * 255));
            // The fill closes down to the axis under the last point.
            path1.lineTo(xPoints[mPoints.length -1],mYAxisHeight);
            path1.close();
            // The fill is drawn after the line segments, so an opaque shadow colour covers them.
            // Markers and text are drawn later and stay on top.
            canvas.drawPath(path1, shadowPaint);

            //draw labels in foreground
            for(int i=0; i<mPoints.length; i++){
                String pointValue = mPoints[i];
                // Recomputes the same y as the first loop for each marker.
                point = (int)((ax - Double.valueOf(pointValue)) / ax * mYAxisHeight);
                path1.lineTo(xPoints[i],point);

                // An outer circle in the point colour with radius 5dp, then a white 3dp circle
                // inside it, gives a ring marker.
                canvas.drawCircle(xPoints[i], point, dip2px(mPointRadius), pointPaint);
                canvas.drawCircle(xPoints[i], point, dip2px(3), pointPaint1);
                // The value text is drawn 10dp left of and above the point.
                canvas.drawText(pointValue,xPoints[i]-dip2px(10),point-dip2px(10),lineTextPaint);
            }

        }else{
            // Reached when either the X labels or the Y labels are empty.
            int x = (int) mXAxisPaint.measureText(mNoDataMsg);
            canvas.drawText(mNoDataMsg, mWidth/2-x/2, mHeight/2, mXAxisPaint);
        }

    }



    /**
     * Taken as dp and converted at draw time. A value of 0 or less restores even spacing.
     */
    public void setXAxisintervalWidth(int w){
        mOutsideXAxisIntervalWidth = w;
    }

    /**
     * Setters only store their values and request no redraw, so changes show on the next draw.
     */
    public void setXItem(String[] data){
        mXAxis = data;
    }

    public void setXAxisTextColor(int color){
        mXAxisTextColor = color;
    }

    public void setXAxisFontSize(float size){
        mXAxisFontSize = size;
    }

    public void setPointColor(int color){ mPointColor = color; }

    /**
     * Values stay as strings until onDraw parses them. The array may be null, which draws "no
     * data".
     */
    public void setPoints(String[] points){
        mPoints = points;
    }

    public void setPointTextColor(int color){
        mPointTextColor = color;
    }

    public void setPointFontSize(float size){
        mPointFontSize = size;
    }

    public void setShadowColor(int color){
        mShadowColor = color;
    }

    /**
     * Expects a fraction from 0 to 1, because onDraw multiplies it by 255.
     */
    public void setShadowColorOpacity(float opacity){
        mShadowColorOpacity= opacity;
    }

    public void setYAxisIsShow(boolean show){
        mYAxisIsShow = show;
    }
}
