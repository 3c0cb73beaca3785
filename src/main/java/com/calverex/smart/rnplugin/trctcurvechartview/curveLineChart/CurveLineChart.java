/*
 * Draws a smoothed temperature curve above a row of x labels. Setters store dp sizes, axis titles,
 * point values and colors, and onMeasure fixes the size. onDraw maps each value string to a y
 * pixel through the range derived in setYItem, then joins the points with cubic Bézier segments
 * whose control points come from calControlPoints. It then draws dots and value labels colored by
 * which band between the C_TEMP_* or F_TEMP_* thresholds each value falls in. The public static
 * thresholds are also read by YAxisView, and setters do not trigger a redraw, so new values show
 * on the next measure or draw pass.
 */
package com.calverex.smart.rnplugin.trctcurvechartview.curveLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CurveLineChart extends View {

    private Context mContext;

    /**
     * Measured size in pixels, set in onMeasure; onDraw uses it for layout and for centering the
     * no-data message.
     */
    private int mWidth;
    private int mHeight;

    /**
     * Size passed to setWidth and setHeight, in dp; when positive it overrides the measure spec in
     * onMeasure.
     */
    private int mOutsideWidth;
    private int mOutsideHeight;

    // 底部高度（dp）
    private static final int mBottomHeight = 40;
    /**
     * Both are in dp and converted by dip2px. mPointRadius sizes the white dot; mStrokeWidth sets
     * the curve width and the radius of the colored inner dot.
     */
    private static final float mPointRadius = 4;
    private static final float mStrokeWidth = 2;

    private static final String mNoDataMsg = "no data";

    //y轴
    private int mYAxisHeight;
    /**
     * Titles from setYItem; onDraw uses only their count and the text width of the first one.
     */
    private String[] mYAxis = new String[]{};
    /**
     * Derived in setYItem: mYAxisMax is the first title, myAxisInterval is the step between
     * titles, and myAxisDistance is the value span covered by the full plot height.
     */
    private float mYAxisMax;
    private float mYAxisFontSize = 14;
    private float myAxisInterval;
    private float myAxisDistance;

    /**
     * Celsius band edges, used when isCentigrade is true; TEMP_2 to TEMP_5 bound the normal,
     * low-fever and high-fever ranges.
     */
    public static float C_TEMP_1 = 35;
    public static float C_TEMP_2 = 35.8f;
    public static float C_TEMP_3 = 37.4f;
    public static float C_TEMP_4 = 38.5f;
    public static float C_TEMP_5 = 42.2f;

    /**
     * Fahrenheit counterparts, used when isCentigrade is false.
     */
    public static float F_TEMP_1 = 95;
    public static float F_TEMP_2 = 96.4f;
    public static float F_TEMP_3 = 99.4f;
    public static float F_TEMP_4 = 101.3f;
    public static float F_TEMP_5 = 108.2f;

    //x轴
    private String[] mXAxis = new String[]{};
    private int mXAxisTextColor = Color.parseColor("#8E9091");
    private float mXAxisFontSize = 14;


    //点
    private int mPointColor = Color.parseColor("#8E9091");
    private String[] mPoints = new String[]{};
    private int mPointNormalTextColor = Color.parseColor("#09D672");//正常状态下温度文字颜色
    private int mPointLowFeverTextColor = Color.parseColor("#FFBD4F");//低烧状态下温度文字颜色
    private int mPointHighFeverTextColor = Color.parseColor("#ED5657");//高烧状态下温度文字颜色
    private int mPointOtherTextColor = Color.parseColor("#000000");//其他情况下温度文字颜色
    private float mPointFontSize = 14;

    private Paint mXAxisPaint = new Paint();

    /**
     * Output of calControlPoints, read by the cubicTo that directly follows each call.
     */
    private float ctrlX1;
    private float ctrlY1;
    private float ctrlX2;
    private float ctrlY2;
    /**
     * Rebuilt on every draw from the scaled values, with the first point repeated once and the
     * last twice, so every curve segment has a neighbor on each side.
     */
    private List<PointF> mPointFs = new ArrayList<>();
    private Paint mLinePaint = new Paint();
    private Paint mPointPaint = new Paint();
    /**
     * mPointPaint fills the white outer dot and mPointPaint1 the colored inner dot.
     */
    private Paint mPointPaint1 = new Paint();
    /**
     * Label step: only every xIntervalNum-th x label, dot and value text is drawn, and onMeasure
     * divides the width by it. A value of 0 hides all of them and leaves the width unchanged.
     */
    private int xIntervalNum;
    private Paint mLineTextPaint = new Paint();
    private boolean isCentigrade;

    public CurveLineChart(Context context) {
        this(context, null);
    }

    public CurveLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CurveLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // AT_MOST throws; with UNSPECIFIED neither branch runs, so the previous mWidth (0 at
        // first) is kept.
        if (widthSpecMode == MeasureSpec.EXACTLY) {  //确切的值
            mWidth = widthSpecSize;
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {   //wrap_content
            throw new IllegalArgumentException("width must be EXACTLY,you should set like android:width=\"200dp\"");
        }

        if (heightSpecMode == MeasureSpec.EXACTLY) {
            mHeight = heightSpecSize;
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            throw new IllegalArgumentException("height must be EXACTLY,you should set like android:height=\"200dp\"");
        }

        // A dp size from setWidth or setHeight wins over the spec; for example, 200 at density 2
        // gives 400 px.
        if (mOutsideWidth > 0) {
            mWidth = dip2px(mOutsideWidth);
        }
        if (mOutsideHeight > 0) {
            mHeight = dip2px(mOutsideHeight);
        }

        // Shrinks the view by the label step, e.g. 600 px with xIntervalNum 3 measures 200 px; all
        // layout in onDraw uses this reduced width.
        if (xIntervalNum != 0) {
            mWidth = mWidth / xIntervalNum;
        }

        // The plot area is the height minus a 40 dp strip for the x labels; values are scaled into
        // 0..mYAxisHeight.
        mYAxisHeight = mHeight - dip2px(mBottomHeight);

        setMeasuredDimension(mWidth, mHeight);
    }


    /**
     * 计算阶梯线中的控制点
     * 求解思路是由B点（四点确定的线）的Catmull-Rom样条线的两个端点构建一个三次贝塞尔曲线方程。
     * 当我们由曲线上的4点P0，P1，P2，P3来绘制一条三次贝塞尔曲线，这条曲线刚好由P1,P2两点组成，
     * 同时P0,P3，则被作为两个附加的控制点P1,P2处的线与P0,P1;P2,P3之间的两条线平行.
     * 所以Catmull-Rom样条线,穿过了若干个控制点,以分段形式表示,每 4 个控制点能够从中间的 2 个点绘制出一条曲线段
     */
    private void calControlPoints(PointF p1, PointF p2, PointF p3, PointF p4) {
        // The curve segment runs from the second point to the third; the first and fourth only
        // steer its tangents.
        float x0 = p1.getPointX();
        float y0 = p1.getPointY();

        float x1 = p2.getPointX();
        float y1 = p2.getPointY();

        float x2 = p3.getPointX();
        float y2 = p3.getPointY();

        float x3 = p4.getPointX();
        float y3 = p4.getPointY();

        // Assume we need to calculate the control
        // points between (x1,y1) and (x2,y2).
        // Then x0,y0 - the previous vertex,
        //      x3,y3 - the next one.

        float xc1 = (x0 + x1) / 2.0f;
        // Together with xc1, these are the midpoints of edges P0P1, P1P2 and P2P3.
        float yc1 = (y0 + y1) / 2.0f;
        float xc2 = (x1 + x2) / 2.0f;
        float yc2 = (y1 + y2) / 2.0f;
        float xc3 = (x2 + x3) / 2.0f;
        float yc3 = (y2 + y3) / 2.0f;

        //1.测量两点距离
        float len1 = (float) Math.sqrt((float) (Math.pow(x1 - x0, 2.0) + Math.pow(y1 - y0, 2.0)));
        float len2 = (float) Math.sqrt((float) (Math.pow(x2 - x1, 2.0) + Math.pow(y2 - y1, 2.0)));
        float len3 = (float) Math.sqrt((float) (Math.pow(x3 - x2, 2.0) + Math.pow(y3 - y2, 2.0)));

        //2.测量点的中心在每对边
        float k1 = len1 / (len1 + len2);
        // k1 and k2 split each pair of neighboring midpoints in proportion to edge length. A
        // duplicated end point gives len1 0 and k1 0, which puts xm1 on xc1, the vertex itself.
        float k2 = len2 / (len2 + len3);

        // xm1 and xm2 lie on the lines joining neighboring midpoints; each line is shifted so its
        // xm lands on the vertex.
        float xm1 = xc1 + (xc2 - xc1) * k1;
        float ym1 = yc1 + (yc2 - yc1) * k1;

        float xm2 = xc2 + (xc3 - xc2) * k2;
        float ym2 = yc2 + (yc3 - yc2) * k2;

        //3.计算控制点
        double smooth_value = 0.5; //ctrlPointValue=0.5
        // Each expression reduces to vertex + (xc2 - xm) * 0.5, rounded up. With points at x 0,
        // 10, 20, 30 and equal y, xc2 is 15, xm1 10 and xm2 20, giving ctrlX1 ceil(12.5) = 13 and
        // ctrlX2 ceil(17.5) = 18.
        ctrlX1 = (float) Math.ceil(xm1 + (xc2 - xm1) * smooth_value + x1 - xm1);
        ctrlY1 = (float) Math.ceil(ym1 + (yc2 - ym1) * smooth_value + y1 - ym1);
        ctrlX2 = (float) Math.ceil(xm2 + (xc2 - xm2) * smooth_value + x2 - xm2);
        ctrlY2 = (float) Math.ceil(ym2 + (yc2 - ym2) * smooth_value + y2 - ym2);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Without y titles there is no value range, so only the no-data message is drawn.
        if (mYAxis.length == 0) {
            //校验数据
            int msgWidth = (int) mXAxisPaint.measureText(mNoDataMsg);
            canvas.drawText(mNoDataMsg, mWidth / 2 - msgWidth / 2, mHeight / 2, mXAxisPaint);
            return;
        }

        // The x paint is configured here; it also measures the first y title's width below.
        mXAxisPaint.setTextSize(dip2px(mXAxisFontSize));
        mXAxisPaint.setColor(mXAxisTextColor);
        mXAxisPaint.setAntiAlias(true);

        //画X轴内容
        float yAxisMax = mYAxisMax + myAxisInterval;
        // yAxisMax is one step above the first title, so the first title maps one step below the
        // top, level with YAxisView's first grid line.
        float FTemp2;
        float FTemp3;
        float FTemp4;
        float FTemp5;
        // Choose the threshold set for the unit in use; YAxisView reads the same statics for its
        // bands.
        if (isCentigrade) {
            FTemp2 = C_TEMP_2;
            FTemp3 = C_TEMP_3;
            FTemp4 = C_TEMP_4;
            FTemp5 = C_TEMP_5;
        } else {
            FTemp2 = F_TEMP_2;
            FTemp3 = F_TEMP_3;
            FTemp4 = F_TEMP_4;
            FTemp5 = F_TEMP_5;
        }


        // Without x labels there are no x positions for the points.
        if (mXAxis.length == 0) {
            int msgWidth = (int) mXAxisPaint.measureText(mNoDataMsg);
            canvas.drawText(mNoDataMsg, mWidth / 2 - msgWidth / 2, mHeight / 2, mXAxisPaint);
            return;
        }

        // Points are placed by index into this array, so mPoints must not be longer than mXAxis.
        int[] pointXs = new int[mXAxis.length];

        //Y轴单位的宽度
        int yItemX = (int) mXAxisPaint.measureText(mYAxis[0]);

        int leftPadding = dip2px(5);

        //X轴间距离 = (整体宽度 - Y轴单位宽度) / x轴单位数量
        int xItemX = (mWidth - leftPadding - (yItemX * 3 / 2)) / mXAxis.length;

        //x轴文字纵坐标 = (底部高度 + 标示内容高度) / 2 + y轴高度
        int xItemY = (dip2px(mBottomHeight) + dip2px(mYAxisFontSize)) / 2 + mYAxisHeight;

        // With mWidth 400, leftPadding 10, yItemX 20 and 6 labels, xItemX is (400 - 10 - 30) / 6 =
        // 60, so labels start at 30, 90 and 150 px; integer division drops any remainder.
        for (int i = 0; i < mXAxis.length; i++) {
            // A step of 2 draws labels 0, 2, 4 and so on, yet every index still gets an x position
            // for its point.
            if (xIntervalNum != 0 && i % (xIntervalNum) == 0) {
                canvas.drawText(mXAxis[i], (i) * xItemX + yItemX + leftPadding, xItemY, mXAxisPaint);
            }
            // Each point sits half its label's width right of the label start, plus 10 px.
            pointXs[i] = (int) (yItemX + (i) * xItemX + mXAxisPaint.measureText(mXAxis[i]) / 2 + leftPadding + 10);//获取点坐标
        }

        // Null or empty points draw the no-data message on top of the x labels already drawn.
        if (mPoints == null || mPoints.length == 0) {
            int msgWidth = (int) mXAxisPaint.measureText(mNoDataMsg);
            canvas.drawText(mNoDataMsg, mWidth / 2 - msgWidth / 2, mHeight / 2, mXAxisPaint);
            return;
        }

        // These paints are fields kept across draws, so each is reset before being configured.
        mLinePaint.reset();
        mLinePaint.setColor(mPointColor);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(dip2px(mStrokeWidth));
        Path linePath = new Path();
        //处理数据
        mPointFs.clear();
        //生成Point Fs
        for (int i = 0; i < mPoints.length; i++) {
            // With titles 42 down to 34 (yAxisMax 44, myAxisDistance 10) and mYAxisHeight 500, the
            // value 37 maps to (44 - 37) / 10 * 500 = 350 px. Float.valueOf throws
            // NumberFormatException for a non-numeric string.
            float pointY = (yAxisMax - Float.valueOf(mPoints[i])) / myAxisDistance * mYAxisHeight;
            mPointFs.add(new PointF(pointXs[i], pointY));
            if (i == 0) {
                mPointFs.add(new PointF(pointXs[i], pointY));
            }
            if (i == mPoints.length - 1) {
                mPointFs.add(new PointF(pointXs[i], pointY));
                mPointFs.add(new PointF(pointXs[i], pointY));
            }

        }

        // For n points the list has n + 3 entries and the loop draws n - 1 segments. Segment i
        // runs from point i to point i + 1 (list entries i + 1 and i + 2), and a single point
        // draws no segment.
        linePath.moveTo(mPointFs.get(0).getPointX(), mPointFs.get(0).getPointY());
        int size = mPointFs.size();
        for (int i = 0; i < size - 4; i++) {
            calControlPoints(mPointFs.get(i), mPointFs.get(i + 1), mPointFs.get(i + 2), mPointFs.get(i + 3));
            linePath.cubicTo(ctrlX1, ctrlY1, ctrlX2, ctrlY2, mPointFs.get(i + 2).getPointX(), mPointFs.get(i + 2).getPointY());
        }
        mLinePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(linePath, mLinePaint);
        //点
        mPointPaint.reset();
        mPointPaint.setColor(Color.WHITE);
        mPointPaint.setAntiAlias(true);

        mPointPaint1.reset();
        mPointPaint1.setColor(mPointColor);
        mPointPaint1.setAntiAlias(true);

        //画点
        mLineTextPaint.reset();
        mLineTextPaint.setTextSize(dip2px(mPointFontSize));
        mLineTextPaint.setAntiAlias(true);

        // Dots and labels are drawn after the curve so they cover it.
        for (int i = 0; i < mPoints.length; i++) {
            float pointY = (yAxisMax - Float.valueOf(mPoints[i])) / myAxisDistance * mYAxisHeight;
            linePath.lineTo(pointXs[i], pointY);
            // Below TEMP_2 uses the other color, TEMP_2 to TEMP_3 inclusive normal, up to TEMP_4
            // low fever, and up to TEMP_5 high fever. A value above TEMP_5 matches no branch and
            // keeps the previous point's colors (black text and a mPointColor dot if it is first).
            if (Float.valueOf(mPoints[i]) < FTemp2) {
                mLineTextPaint.setColor(mPointOtherTextColor);
                mPointPaint1.setColor(mPointOtherTextColor);
            } else if (Float.valueOf(mPoints[i]) >= FTemp2 && Float.valueOf(mPoints[i]) <= FTemp3) {
                mLineTextPaint.setColor(mPointNormalTextColor);
                mPointPaint1.setColor(mPointNormalTextColor);
            } else if (Float.valueOf(mPoints[i]) > FTemp3 && Float.valueOf(mPoints[i]) <= FTemp4) {
                mLineTextPaint.setColor(mPointLowFeverTextColor);
                mPointPaint1.setColor(mPointLowFeverTextColor);
            } else if (Float.valueOf(mPoints[i]) > FTemp4 && Float.valueOf(mPoints[i]) <= FTemp5) {
                mLineTextPaint.setColor(mPointHighFeverTextColor);
                mPointPaint1.setColor(mPointHighFeverTextColor);
            }
            // Uses the same step as the x labels, so dots and values appear only where labels are
            // drawn.
            if (xIntervalNum != 0 && i % xIntervalNum == 0) {
                // A white 4 dp disk with a 2 dp colored disk on top forms the dot, and the value
                // text sits 10 dp left of and 10 dp above it.
                canvas.drawCircle(pointXs[i], pointY, dip2px(mPointRadius), mPointPaint);
                canvas.drawCircle(pointXs[i], pointY, dip2px(mStrokeWidth), mPointPaint1);
                canvas.drawText(mPoints[i], pointXs[i] - dip2px(10), pointY - dip2px(10), mLineTextPaint);
            }
        }
    }

    //转换dip - > px
    private int dip2px(float dipValue) {
        // Rounds to the nearest pixel for positive input; for example, 14 dp at density 2.75 is
        // 38.5 + 0.5, giving 39.
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    //----修改属性------
    public void setWidth(int width) {
        this.mOutsideWidth = width;
    }

    public void setHeight(int height) {
        this.mOutsideHeight = height;
    }

    //修改Y轴标识
    public void setYItem(String[] yAxisTitleArray) {
        // Needs at least two numeric titles, highest first. For 42, 40, 38, 36, 34 the span 8 over
        // 4 steps gives interval 2; myAxisDistance then becomes 5 * 2 = 10, so the plot spans 44
        // at the top down to 34.
        int yayAxisMinIndex = yAxisTitleArray.length - 1;
        myAxisDistance = Float.valueOf(yAxisTitleArray[0]) - Float.valueOf(yAxisTitleArray[yayAxisMinIndex]);
        myAxisInterval = myAxisDistance / yayAxisMinIndex;
        myAxisDistance = yAxisTitleArray.length * myAxisInterval;
        this.mYAxis = yAxisTitleArray;

        this.mYAxisMax = Float.valueOf(yAxisTitleArray[0]);
    }

    //修改X轴标识
    public void setXItem(String[] xItem) {
        this.mXAxis = xItem;
    }

    public void setXAxisTextColor(int mXAxisTextColor) {
        this.mXAxisTextColor = mXAxisTextColor;
    }

    public void setXAxisFontSize(float mXAxisFontSize) {
        this.mXAxisFontSize = mXAxisFontSize;
    }

    //修改点颜色
    public void setPointColor(int mPointColor) {
        this.mPointColor = mPointColor;
    }

    public void setPoints(String[] items) {
        this.mPoints = items;
    }

    public void setPointFontSize(float mPointFontSize) {
        this.mPointFontSize = mPointFontSize;
    }

    public void setxIntervalNum(int xIntervalNum) {
        this.xIntervalNum = xIntervalNum;
    }

    /**
     * True selects the Celsius thresholds and false the Fahrenheit ones; the flag is read only in
     * onDraw.
     */
    public void setIsentigrade(boolean isCentigrade) {
        this.isCentigrade = isCentigrade;
    }

    public void setYAxisFontSize(float yAxisFontSize) {
        this.mYAxisFontSize = yAxisFontSize;
    }

    public void setmPointNormalTextColor(int mPointNormalTextColor) {
        this.mPointNormalTextColor = mPointNormalTextColor;
    }

    public void setmPointLowFeverTextColor(int mPointLowFeverTextColor) {
        this.mPointLowFeverTextColor = mPointLowFeverTextColor;
    }

    public void setmPointHighFeverTextColor(int mPointHighFeverTextColor) {
        this.mPointHighFeverTextColor = mPointHighFeverTextColor;
    }

    public void setmPointOtherTextColor(int mPointOtherTextColor) {
        this.mPointOtherTextColor = mPointOtherTextColor;
    }
}
