/*
 * Draws a temperature or humidity trend chart as an Android View. It shows dashed top and bottom
 * baselines, time labels, a smoothed curve coloured by warning thresholds, an average band with
 * its label, max and min labels, and a bubble marking a selected point. All data, point positions,
 * time-line positions and touch handling come from the IChart attached through setChart. onDraw
 * first measures the curve area between the two baselines and passes that geometry to IChart
 * through initChartWidth, then paints the layers in a fixed order. onDraw paints nothing while no
 * IChart is set, but onTouchEvent and setChartType use it without a check, so setChart must come
 * first.
 */
package com.calverex.sensor.charts.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.calverex.sensor.ChartSensorType;
import com.calverex.sensor.ThingTemHum;
import com.calverex.sensor.charts.LogUtil;
import com.calverex.sensor.charts.ThingIntervalType;
import com.calverex.sensor.charts.ThingMarkViewWarnArea;
import com.calverex.sensor.charts.ThingTimeLine;
import com.calverex.sensor.charts.bean.AvgLineType;
import com.calverex.sensor.charts.bean.WarnType;
import com.calverex.sensor.charts.core.IChart;
import com.calverex.sensor.charts.util.NumberUtil;
import com.calverex.sensor.charts.util.TimeUtil;
import com.calverex.sensor.thingchartsdemo.R;

import java.util.List;

public class ThingTemHumSmartChart extends View {

    private static final String TAG = "ThingTemHumSmartChart";

    /**
     * 警告线不在可见区域内
     */
    public static final int WARN_NO_IN = -1;
    /**
     * 所有值都高于警告上限
     */
    public static final int WARN_HEIGHT_ALL_IN = -2;
    /**
     * 所有值都低于警告下限
     */
    public static final int WARN_LOWER_ALL_IN = -3;
    /**
     * Arrow width in pixels; drawThingMarkView subtracts half of it from the bubble centre and
     * uses it to cap how far right the arrow offset may go.
     */
    public static final int MARK_VIEW_ARROW_WIDTH = 20;
    public static final int MARK_VIEW_ARROW_HEIGHT = 10;
    /**
     * Bubble corner radius in pixels, read from a dimension resource in the constructor and handed
     * to the mark-view drawable on every draw.
     */
    public float MARK_VIEW_RADIUS;

    /**
     * Inset in pixels: onDraw shrinks the area given to IChart by this much at the top and at the
     * bottom, and getWarningTop moves each warning boundary inward by the same amount.
     */
    private static final int WARNING_PADDING = 6;

    public ThingTemHumSmartChart(Context context) {
        this(context, null);
    }

    public ThingTemHumSmartChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets built-in defaults (raw pixel sizes, not dp) before init, so any XML attribute overrides
     * them; initPaint runs last because it reads the final values. The software layer type makes
     * the CLEAR and DST_OUT xfermode drawing in drawBottomBaseLineY and drawCurvePathPoints work
     * on a software bitmap.
     */
    public ThingTemHumSmartChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LogUtil.i("ThingTemHumSmartChart--TemHumTrendChart");
        mContext = context;
        this.MARK_VIEW_RADIUS = getResources().getDimension(R.dimen.thing_dp_10);
        mBaseLineColor = Color.BLACK;
        mBaseLineWidth = 1;
        topDesTextVerticalSpace = 4;
        mDesTextColor = Color.GRAY;
        mTimeLineTextColor = Color.GRAY;
        mDesTextSize = 12;
        mUnitStr = "";
        mDefTextStr = "";
        defaultMarkViewBg = ContextCompat.getColor(mContext,R.color.default_mark_view_bg);
        curveLineColor = Color.WHITE;
        curveLineWidth = 4;
        warningHeightCurveLineColor = Color.RED;
        warningLowerCurveLineColor = Color.RED;
        intervalAndBubbleLineWidth = 1;
        mIntervalLineColor = Color.CYAN;
        intervalTextVerticalSpace = 4;
        mMarkViewValueTextColor = Color.WHITE;
        this.mMarkViewDefaultTextColor = R.color.default_desc_text_color;
        this.mMarkViewValueTextSize = 30;
        this.mMarkViewDefaultTextSize = 12;
        this.mMarkViewTextPadding = 8;
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        init(attrs);
        initPaint();
    }

    /**
     * Controller that supplies points, values and time lines and handles touches; null until
     * setChart is called.
     */
    private IChart mIChart;

    /**
     * Reads the styled attributes, falling back to the constructor defaults for each attribute
     * that is missing. The unit suffix becomes empty when absent, while the placeholder text keeps
     * its previous value.
     */
    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ThingSmartChart);
        mBaseLineColor = typedArray.getColor(R.styleable.ThingSmartChart_thing_baseLineColor, mBaseLineColor);
        mBaseLineWidth = typedArray.getDimensionPixelSize(R.styleable.ThingSmartChart_thing_baseLineWidth, mBaseLineWidth);
        curveLineColor = typedArray.getColor(R.styleable.ThingSmartChart_thing_curveLineColor, curveLineColor);
        curveLineWidth = typedArray.getDimensionPixelSize(R.styleable.ThingSmartChart_thing_curveLineWidth, curveLineWidth);
        warningHeightCurveLineColor = typedArray.getColor(R.styleable.ThingSmartChart_thing_warningHighCurveLineColor, warningHeightCurveLineColor);
        warningLowerCurveLineColor = typedArray.getColor(R.styleable.ThingSmartChart_thing_warningLowCurveLineColor, warningLowerCurveLineColor);
        mDesTextColor = typedArray.getColor(R.styleable.ThingSmartChart_thing_desTextColor, mDesTextColor);
        // Time-line text colour reads the same attribute as the description text, so the two match
        // unless setBaseThemeColor later sets them apart.
        mTimeLineTextColor = typedArray.getColor(R.styleable.ThingSmartChart_thing_desTextColor, mTimeLineTextColor);
        mDesTextSize = typedArray.getDimensionPixelSize(R.styleable.ThingSmartChart_thing_desTextSize, mDesTextSize);
        CharSequence textSuffix = typedArray.getText(R.styleable.ThingSmartChart_thing_textSuffix);
        if (textSuffix != null) {
            mUnitStr = textSuffix.toString();
        } else mUnitStr = "";
        CharSequence defStr = typedArray.getText(R.styleable
                .ThingSmartChart_thing_sensorDataDefText);
        if (defStr != null) {
            mDefTextStr = defStr.toString();
        }
        mIntervalLineColor = typedArray.getColor(R.styleable.ThingSmartChart_thing_intervalLineColor, mIntervalLineColor);
        intervalAndBubbleLineWidth = typedArray.getDimensionPixelSize(R.styleable.ThingSmartChart_thing_intervalLineWidth, intervalAndBubbleLineWidth);
        intervalTextVerticalSpace = typedArray.getDimensionPixelSize(R.styleable.ThingSmartChart_thing_intervalTextVerticalSpace, intervalTextVerticalSpace);
        topDesTextVerticalSpace = typedArray.getDimensionPixelSize(R.styleable.ThingSmartChart_thing_topDesTextVerticalSpace, topDesTextVerticalSpace);
        mMarkViewValueTextColor = typedArray.getColor(R.styleable.ThingSmartChart_thing_markView_value_TextColor, mMarkViewValueTextColor);
        mMarkViewDefaultTextColor = typedArray.getColor(R.styleable.ThingSmartChart_thing_markView_default_TextColor, mMarkViewDefaultTextColor);
        mMarkViewValueTextSize = typedArray.getDimensionPixelSize(R.styleable.ThingSmartChart_thing_markView_value_TextSize, mMarkViewValueTextSize);
        mMarkViewDefaultTextSize = typedArray.getDimensionPixelSize(R.styleable.ThingSmartChart_thing_markView_default_TextSize, mMarkViewDefaultTextSize);
        mMarkViewTextPadding = typedArray.getDimensionPixelSize(R.styleable.ThingSmartChart_thing_mark_view_text_Padding, mMarkViewTextPadding);
        // Stays null when the attribute is absent; drawAvgLine calls setBounds on it whenever real
        // data is shown, so either this attribute or setAverageDrawable must provide one.
        mAvgLineDrawable = typedArray.getDrawable(R.styleable.ThingSmartChart_thing_avgLineDrawable);
        // The integer attribute is used as an ordinal into ChartSensorType, so 0 (the default)
        // selects the first constant.
        int sensorTypeCode = typedArray.getInt(R.styleable.ThingSmartChart_thing_chart_type, 0);
        mTemHumType = ChartSensorType.values()[sensorTypeCode];
        typedArray.recycle();
    }

    /**
     * 报警最低值
     */
    private float mSensorWarnMinValue = -1000;
    /**
     * 警报最高值
     */
    private float mSensorWarnMaxValue = 1000;
    /**
     * Erases every pixel it touches; drawBottomBaseLineY uses it to cut a clear band along the
     * bottom baseline.
     */
    private final Xfermode mClearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    private Context mContext;
    private int desPadding;
    /**
     * Number of cubic segments the last doDrawCurvePath call added; reset to 0 at the start of
     * each call.
     */
    int drawPointSize = 0;
    private final Path mCurvePath = new Path();
    /**
     * Pixel distance between the top and bottom baselines, recomputed at the start of onDraw;
     * getAvgTop and getWarningTop multiply their fractions by it to get a y offset.
     */
    private int mChartCurveDrawViewHeight;
    /**
     * When true, temperature values and thresholds are converted to Fahrenheit before they are
     * compared or shown.
     */
    private boolean mIsFahOpen;
    private String mUnitStr, mMaxPrefixString, mMinPrefixString, mAvgPrefixString;
    private String mDefTextStr;
    private Paint timeIntervalLinePaint;
    private Paint mBaseLinePaint;
    private Paint mDesTextPoint;
    private Paint mMarkViewPaint;
    private int mDesTextHeight;
    private Paint mCurveLinePaint;
    /**
     * Three-slot buffer passed to the IChart value getters; results are read as [0] max, [1] min,
     * [2] average.
     */
    private final float[] mTempValueArray = new float[3];
    /**
     * Two-slot buffer returned by getWarningTop as {normal band top, normal band bottom}, or the
     * WARN_* codes; it is overwritten on every call.
     */
    private final int[] mTempWaringArray = new int[2];
    /**
     * Time stamp of the selected point; 0 means no selection and hides the bubble.
     */
    private long mPointTimeStamp;
    /**
     * Top baseline position, fixed in initPaint from the bubble text metrics.
     */
    private int mTopBaseLineY;
    private int mMarkViewTextHeight;
    private ThingMarkViewDrawable mThingMarkViewDrawable;
    private Paint mMarkViewValuePaint;
    private Paint mMarkViewDefaultPaint;
    /**
     * Integer calibration offset, converted by NumberUtil.valueToFloat before it is added to
     * sensor values.
     */
    private int mDeviceCali;
    /**
     * Number of decimals shown; 0 makes the labels cast the value to int, which truncates (23.8
     * shows as 23).
     */
    private int mDeviceValuePoint = 2;
    /**
     * Warning zone of the selected value, set by getValueStr and read by getPointInTimeColor.
     */
    private ThingMarkViewWarnArea mThingMarkViewWarnArea;
    /**
     * True when max, min and average are all equal; set by getAvgTop and used by
     * drawCurvePathPoints to flatten the curve onto the centre line.
     */
    private boolean mSensorDataIsChanged;

    //颜色
    private int mBaseLineColor;
    private int mBaseLineWidth;
    private int topDesTextVerticalSpace;
    private int mDesTextColor;
    private int mTimeLineTextColor;
    private int mDesTextSize;
    private int defaultMarkViewBg;
    private int curveLineColor;
    private int curveLineWidth;
    private int warningHeightCurveLineColor;
    private int warningLowerCurveLineColor;
    private int intervalAndBubbleLineWidth;
    private int mIntervalLineColor;
    private int intervalTextVerticalSpace;
    private int mMarkViewValueTextColor;
    private int mMarkViewDefaultTextColor;
    private int mMarkViewValueTextSize;
    private int mMarkViewDefaultTextSize;
    private int mMarkViewTextPadding;
    private Drawable mAvgLineDrawable;
    private ChartSensorType mTemHumType;
    private Paint mTimeLineTextPoint;

    /**
     * 设置轴颜色
     */
    public void setBaseThemeColor(int limitLineColor, int limitTextColor, int
            timeLineTextColor) {
        // Updates both the fields and the live paints. It does not invalidate, so the new colours
        // show at the next redraw.
        this.mBaseLineColor = limitLineColor;
        this.mDesTextColor = limitTextColor;
        this.mTimeLineTextColor = timeLineTextColor;
        mBaseLinePaint.setColor(limitLineColor);
        mDesTextPoint.setColor(mDesTextColor);
        mTimeLineTextPoint.setColor(mTimeLineTextColor);
    }

    /**
     * A normal colour of -1 picks the resource default for the sensor type. Since Color.WHITE is
     * also -1, passing white selects that default. Only the fields change here; doDrawCurvePath
     * sets the paint colour on each pass, so the change takes effect on the next draw.
     */
    public void setCurveColor(ChartSensorType sensorType, int curveNormalLineColor, int
            curveWarnUpperLineColor,
                              int curveWarnLowerLineColor) {
        if (curveNormalLineColor == -1) {
            if (sensorType == ChartSensorType.tem) {
                this.curveLineColor = ContextCompat.getColor(mContext, R.color
                        .tem_curve_color);
            } else {
                this.curveLineColor = ContextCompat.getColor(mContext, R.color
                        .hum_curve_color);
            }
        } else {
            this.curveLineColor = curveNormalLineColor;
        }
        this.warningHeightCurveLineColor = curveWarnUpperLineColor;
        this.warningLowerCurveLineColor = curveWarnLowerLineColor;
    }

    /**
     * The value colour is stored for both value and default text, and the interval colour goes
     * onto the line paint at once. The background colour is applied when the bubble is next drawn.
     */
    public void setMarkViewColor(int markViewBgColor, int markViewValueColor,
                                 int markViewDateTextColor, int markViewIntervalLineColor) {
        this.mIntervalLineColor = markViewIntervalLineColor;
        this.defaultMarkViewBg = markViewBgColor;
        this.mMarkViewValueTextColor = markViewValueColor;
        this.mMarkViewDefaultTextColor = markViewValueColor;
        timeIntervalLinePaint.setColor(markViewIntervalLineColor);
        mMarkViewValuePaint.setColor(mMarkViewValueTextColor);
    }

    /**
     * Builds every paint from the current fields and derives the text metrics that position all
     * labels. The baseline paint gets a dash of 3dp on and 2dp off.
     */
    private void initPaint() {
        mBaseLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBaseLinePaint.setColor(mBaseLineColor);
        mBaseLinePaint.setStrokeWidth(mBaseLineWidth);
        PathEffect pathEffect = new DashPathEffect(new float[]{getResources().getDimension
                (R.dimen.thing_dp_3),
                getResources().getDimension(R.dimen.thing_dp_2)}, 0);
        mBaseLinePaint.setPathEffect(pathEffect);

        mDesTextPoint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDesTextPoint.setColor(mDesTextColor);
        mDesTextPoint.setTextSize(mDesTextSize);

        mCurveLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCurveLinePaint.setStyle(Paint.Style.STROKE);
        mCurveLinePaint.setColor(curveLineColor);
        mCurveLinePaint.setStrokeWidth(curveLineWidth);

        timeIntervalLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timeIntervalLinePaint.setStrokeWidth(intervalAndBubbleLineWidth);
        timeIntervalLinePaint.setColor(mIntervalLineColor);


        mTimeLineTextPoint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTimeLineTextPoint.setColor(mTimeLineTextColor);
        mTimeLineTextPoint.setTextSize(mDesTextSize);

        mMarkViewValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMarkViewValuePaint.setColor(mMarkViewValueTextColor);
        mMarkViewValuePaint.setTextSize(mMarkViewValueTextSize);
        mMarkViewValuePaint.setTypeface(Typeface.DEFAULT_BOLD);

        mMarkViewDefaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMarkViewDefaultPaint.setTextSize(mMarkViewDefaultTextSize);
        mMarkViewDefaultPaint.setTypeface(Typeface.DEFAULT_BOLD);

        Paint.FontMetrics fontMetrics = mDesTextPoint.getFontMetrics();
        float desRectB = fontMetrics.bottom;
        float desRectT = fontMetrics.top;
        float desDescent = fontMetrics.descent;
        float desAscent = fontMetrics.ascent;
        // Full line height of the description text; also the unit used for label spacing
        // throughout.
        mDesTextHeight = (int) (desRectB - desRectT);
        // Offset from the top of a text box to its baseline. For example, top -14, bottom 4,
        // ascent -11 and descent 3 give a height of 18 and desPadding = 9 + 7 - 4 = 12.
        desPadding = (int) (mDesTextHeight / 2 + (desDescent - desAscent) / 2 - desRectB);
        LogUtil.i("ThingTemHumSmartChart--initPaint  desTextBottom=" + desRectB + "," +
                        "desTextTop=" + desRectT + ",desTextHeight=" + mDesTextHeight +
                        ",desPadding=" + desPadding +
                        ",desTextHeight=" + mDesTextHeight + ",desTextAscent=" + desAscent +
                        ",desTextDescent=" + desDescent
        );

        Paint.FontMetrics metricsValue = mMarkViewValuePaint.getFontMetrics();
        Paint.FontMetrics metricsDefault = mMarkViewDefaultPaint.getFontMetrics();
        int valueTextHeight = (int) (metricsValue.descent - metricsValue.ascent);
        int defaultTextHeight = (int) (metricsDefault.descent - metricsDefault.ascent);

        // Combined height of the value line and the date line inside the bubble.
        mMarkViewTextHeight = valueTextHeight + defaultTextHeight;

        mThingMarkViewDrawable = new ThingMarkViewDrawable(getContext());

        // Reserves space above the curve for the bubble and the max label: with padding 8 and text
        // height 50, 10 + 16 + 50 + 80 = 156, and the top baseline lands at 156 + 2 × 1 = 158.
        int baseLineY = 10 + mMarkViewTextPadding * 2 + mMarkViewTextHeight + 8 * 10;
        mTopBaseLineY = baseLineY + mBaseLineWidth * 2;
        LogUtil.i("ThingTemHumSmartChart--initPaint  mTopBaseLineY=" + mTopBaseLineY + "," +
                "mMarkViewTextBottomPadding=" + mMarkViewTextPadding + ",mMarkViewTextHeight=" +
                mMarkViewTextHeight);
        // Prefixes carry a trailing space so the value follows with a gap.
        mMaxPrefixString = getContext().getString(R.string.thing_max_prefix) + " ";
        mMinPrefixString = getContext().getString(R.string.thing_min_prefix) + " ";
        mAvgPrefixString = getContext().getString(R.string.thing_avg_prefix) + " ";
    }

    /**
     * 绘制底部基线
     */
    private void drawBottomBaseLineY(Canvas canvas) {
        int baseLineY = getBottomBaselineY();

        mBaseLinePaint.setXfermode(mClearXfermode);
        mBaseLinePaint.setStrokeWidth(curveLineWidth + 2);
        float width = getWidth();
        canvas.drawLine(0, baseLineY, width, baseLineY, mBaseLinePaint);

        mBaseLinePaint.setXfermode(null);
        mBaseLinePaint.setStrokeWidth(mBaseLineWidth);
        canvas.drawLine(0, baseLineY, width, baseLineY, mBaseLinePaint);
    }

    /**
     * Bottom edge of the curve area: it leaves room below for one text line, the interval spacing
     * and 3 extra pixels. For example, height 600, text height 18 and spacing 4 give 575.
     */
    private int getBottomBaselineY() {
        //contain mDesTextSize
        return getHeight() - mDesTextHeight - intervalTextVerticalSpace - 2 -1;
    }


    /**
     * Places the average between the top baseline (the max) and the bottom baseline (the min) in
     * proportion to its distance from the max. For example, max 30, min 20 and avg 27 give 3 / 10
     * = 0.3; with a curve height of 400 and top 158 the result is 120 + 158 = 278. All-equal data
     * goes to the middle and raises mSensorDataIsChanged.
     */
    private int getAvgTop() {
        float[] points = mIChart.getAllShowValue(mTemHumType, mTempValueArray);
        float maxV = points[0];
        float minV = points[1];
        float avgV = points[2];

        float downPercent;
        if (NumberUtil.checkFloatIsEq(maxV, minV) && NumberUtil.checkFloatIsEq(maxV, avgV)) {
            downPercent = 0.5f;
            mSensorDataIsChanged = true;
        } else {
            float mulRatio = Math.abs(maxV - avgV);
            float mbRatio = Math.abs(maxV - minV);
            // Capping at 1 keeps the line from going below the bottom baseline.
            downPercent = Math.min(1, mulRatio / mbRatio);
            mSensorDataIsChanged = false;
        }

        return (int) (mChartCurveDrawViewHeight * downPercent) + getTopBaselineY();
    }

    private void drawTopBaseLineY(Canvas canvas) {
        int baseLineY = getTopBaselineY();
        float width = getWidth();
        canvas.drawLine(0, baseLineY, width, baseLineY, mBaseLinePaint);
    }

    /**
     * Nothing is drawn until data is prepared, or when there is no real data and no offset data.
     * The warning bounds then choose a single colour or a three-colour split of the curve.
     */
    private void drawCurvePathPoints(Canvas canvas) {
        mCurveLinePaint.setColor(curveLineColor);
        if (!mIChart.dataPrepared() || (mIChart.noRealData() && !mIChart.hasOffsetData())) {
            return;
        }
        List<Point> curvePathPoints = mIChart.getCurvePathPoints(mTemHumType);
        if (curvePathPoints == null || curvePathPoints.isEmpty()) {
            return;
        }
        List<Point> points = curvePathPoints;
        // Writes the centre y into the point objects returned by IChart, moving every point onto
        // one horizontal line. The flag comes from getAvgTop, which onDraw calls after this
        // method.
        if (mSensorDataIsChanged) {
            int topY = mIChart.getCenterCurveY();
            for (Point point : points) {
                point.y = topY;
            }
        }
        int[] warningTop = getWarningTop();
        int normalTop = warningTop[0];
        int normalBottom = warningTop[1];
        if (normalTop == WARN_NO_IN && normalBottom == WARN_NO_IN) {
            //所有值都没有警告，只有曲线颜色
            mCurveLinePaint.setStyle(Paint.Style.STROKE);
            doDrawCurvePath(canvas, points, curveLineColor);
        } else if (normalTop == WARN_HEIGHT_ALL_IN && normalBottom == WARN_HEIGHT_ALL_IN) {
            //所有值都大于正常值安全上限，所有值都是危险
            mCurveLinePaint.setStyle(Paint.Style.STROKE);
            doDrawCurvePath(canvas, points, warningHeightCurveLineColor);
        } else if (normalTop == WARN_LOWER_ALL_IN && normalBottom == WARN_LOWER_ALL_IN) {
            //所有值小于正常值安全下限，所有值都是危险
            mCurveLinePaint.setStyle(Paint.Style.STROKE);
            doDrawCurvePath(canvas, points, warningLowerCurveLineColor);
        } else {
            // normalTop>0,normalBottom>0
            if (normalTop == WARN_NO_IN) {
                normalTop = getTopBaselineY();
            }
            if (normalBottom == WARN_NO_IN) {
                normalBottom = getBottomBaselineY();
            }
            mSensorNormalValueRect.set(0, normalTop, getWidth(), normalBottom);
            // Covers everything from the top of the view down to normalBottom (normalTop plus the
            // band height), i.e. the high and normal zones together.
            mSensorNormalAndHighValueRect.set(0, 0, getWidth(), normalTop + mSensorNormalValueRect
                    .height());
            mSensorLowValueRect.set(0, normalBottom, getWidth(), getHeight());

            mCurveLinePaint.setStyle(Paint.Style.STROKE);
            // First pass: the whole curve in the normal colour; the two layered passes below paint
            // over it outside the normal band.
            doDrawCurvePath(canvas, points, curveLineColor);

            int normalCount;
            // From API 28 on, saveLayer always saves everything, so the overload with
            // ALL_SAVE_FLAG is used only on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                normalCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), mCurveLinePaint);
            } else {
                normalCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), mCurveLinePaint,
                        Canvas.ALL_SAVE_FLAG);
            }


            // Second pass, on its own layer: the whole curve in the high colour. DST_OUT then
            // removes it inside the normal band, so after restore the high colour covers the
            // normal stroke everywhere outside that band.
            doDrawCurvePath(canvas, points, warningHeightCurveLineColor);

            mCurveLinePaint.setXfermode(mPorterDuffXfermode);
            mCurveLinePaint.setStyle(Paint.Style.FILL);
            // 清除高值曲线在正常区域内的部分
            canvas.drawRect(mSensorNormalValueRect, mCurveLinePaint);

            // Resetting the xfermode before restoring means later strokes and the next saveLayer
            // blend normally.
            mCurveLinePaint.setXfermode(null);
            canvas.restoreToCount(normalCount);

            mCurveLinePaint.setXfermode(null);

            int lowerCount;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                lowerCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), mCurveLinePaint);
            } else {
                lowerCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), mCurveLinePaint,
                        Canvas.ALL_SAVE_FLAG);
            }
            // Third pass: the low colour, with everything above normalBottom erased, so only the
            // part below the normal band replaces the earlier colours. The final result is high
            // colour above the band, normal colour inside it and low colour below it.
            doDrawCurvePath(canvas, points, warningLowerCurveLineColor);
            mCurveLinePaint.setXfermode(mPorterDuffXfermode);
            mCurveLinePaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(mSensorNormalAndHighValueRect, mCurveLinePaint);
            mCurveLinePaint.setXfermode(null);

            canvas.restoreToCount(lowerCount);


        }

    }

    private final Rect mSensorNormalValueRect = new Rect();
    private final Rect mSensorNormalAndHighValueRect = new Rect();
    private final Rect mSensorLowValueRect = new Rect();

    /**
     * Removes destination pixels wherever the source is drawn; used to cut parts out of a
     * warning-coloured layer.
     */
    private final Xfermode mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

    /**
     * Builds one path from the points, skipping any point whose y is -1 as a gap. Each pair of
     * consecutive valid points becomes its own cubic subpath, with both control points at the
     * midpoint x, so the curve is flat at every data point. For example, (0,100) to (40,60) uses
     * controls (20,100) and (20,60). A valid point with no valid successor, and the last valid
     * point, also get a 0.5-radius dot so they show when isolated.
     */
    private void doDrawCurvePath(Canvas canvas, List<Point> curvePathPoints, int
            curvePathColor) {
        drawPointSize = 0;
        mCurvePath.reset();
        final int size = curvePathPoints.size();
        final Point cubicPointOne = mCubicPointOne;
        final Point cubicPointTwo = mCubicPointTwo;

        for (int i = 0; i < size; i++) {
            final Point curve = curvePathPoints.get(i);
            if (curve.y != -1) {
                if (i != size - 1) {

                    final Point curveNext = curvePathPoints.get(i + 1);
                    if (curveNext.y != -1) {
                        drawPointSize = drawPointSize + 1;
                        // Integer division truncates the midpoint, e.g. x 3 and 8 give 5.
                        int x3 = (curve.x + curveNext.x) / 2;

                        cubicPointOne.x = x3;
                        cubicPointOne.y = curve.y;

                        cubicPointTwo.x = x3;
                        cubicPointTwo.y = curveNext.y;

                        mCurvePath.moveTo(curve.x, curve.y);
                        mCurvePath.cubicTo(cubicPointOne.x, cubicPointOne.y, cubicPointTwo.x,
                                cubicPointTwo.y, curveNext.x, curveNext.y);

                    } else {
                        mCurvePath.moveTo(curve.x, curve.y);
                        mCurvePath.addCircle(curve.x, curve.y, 0.5f, Path.Direction.CW);
                    }
                } else {
                    mCurvePath.moveTo(curve.x, curve.y);
                    mCurvePath.addCircle(curve.x, curve.y, 0.5f, Path.Direction.CW);
                }
            }
        }

        mCurveLinePaint.setColor(curvePathColor);
        mCurveLinePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(mCurvePath, mCurveLinePaint);
    }

    /**
     * Scratch control points reused on every segment, so no Point objects are allocated while
     * drawing.
     */
    private final Point mCubicPointOne = new Point();
    private final Point mCubicPointTwo = new Point();

    /**
     * 绘制最大值 最小值
     */
    private void drawMaxAndMinText(Canvas canvas) {
        boolean dataPrepared = !mIChart.noRealData() && mIChart.dataPrepared();

        //绘制最大值
        float maxBaseline = getTopBaselineY() - mDesTextHeight + desPadding - topDesTextVerticalSpace;
        String maxStr = dataPrepared ? getMaxStr() : getMaxStrDefault();
        canvas.drawText(maxStr, 0, maxBaseline, mDesTextPoint);

        //绘制最小值
        float minBaseline = getHeight() - WARNING_PADDING - mDesTextHeight * 2 -
                intervalTextVerticalSpace - mBaseLineWidth + desPadding;
        String minStr = dataPrepared ? getMinStr() : getMinStrDefault();
        canvas.drawText(minStr, 0, minBaseline, mDesTextPoint);
    }

    /**
     * 获取数值的最大值
     *
     * @return 最大值
     */
    private String getMaxStr() {
        float[] tmp = mIChart.getRealShowValue(mTemHumType, mTempValueArray);
        float max = NumberUtil.formatValueTwoDecimals(tmp[0] + NumberUtil.valueToFloat
                (mDeviceCali));
        if (ChartSensorType.hum.equals(mTemHumType)) {
            max = Math.min(100, max);
        }
        String maxStr;
        if (mIsFahOpen) {
            max = NumberUtil.cen2Fah(max);
        }
        if (mDeviceValuePoint == 0) {
            maxStr = mMaxPrefixString + (int) max + mUnitStr;
        } else {
            maxStr = mMaxPrefixString + NumberUtil.getFormatValue(max, mDeviceValuePoint) +
                    mUnitStr;
        }
        return maxStr;
    }

    private String getMaxStrDefault() {
        return mMaxPrefixString + mDefTextStr + mUnitStr;
    }


    /**
     * 获取数值的最小值
     *
     * @return 最小值
     */
    private String getMinStr() {
        // Same steps as getMaxStr on slot [1], except that humidity is clamped to the range 0 to
        // 100.
        float[] tmp = mIChart.getRealShowValue(mTemHumType, mTempValueArray);
        float min = NumberUtil.formatValueTwoDecimals(tmp[1] + NumberUtil.valueToFloat
                (mDeviceCali));
        if (ChartSensorType.hum.equals(mTemHumType)) {
            min = Math.min(Math.max(0, min), 100);

        }
        String minStr;
        if (mIsFahOpen) {
            min = NumberUtil.cen2Fah(min);
        }
        if (mDeviceValuePoint == 0) {
            minStr = mMinPrefixString + (int) min + mUnitStr;
        } else {
            minStr = mMinPrefixString + NumberUtil.getFormatValue(min, mDeviceValuePoint) +
                    mUnitStr;
        }
        return minStr;
    }

    private String getMinStrDefault() {
        return mMinPrefixString + mDefTextStr + mUnitStr;
    }

    /**
     * Average label: calibration is added and the value rounded to two decimals. Humidity then
     * goes through getHumFormatValue with a calibration of 0, because calibration is already
     * included.
     */
    private String getAvgStr() {
        float[] points = mIChart.getRealShowValue(mTemHumType, mTempValueArray);
        float valueToFloat = NumberUtil.valueToFloat(mDeviceCali);
        float avgV = points[2];
        avgV += valueToFloat;
        float avgColVal = NumberUtil.formatValueTwoDecimals(avgV);
        if (ChartSensorType.hum.equals(mTemHumType)) {
            avgColVal = NumberUtil.getHumFormatValue(avgColVal, 0);
        }
        String avgStr;
        if (mIsFahOpen) {
            avgColVal = NumberUtil.cen2Fah(avgColVal);
        }
        if (mDeviceValuePoint == 0) {
            avgStr = mAvgPrefixString + (int) avgColVal + mUnitStr;
        } else {
            avgStr = mAvgPrefixString + NumberUtil.getFormatValue(avgColVal, mDeviceValuePoint) + mUnitStr;
        }
        return avgStr;

    }

    private int getTopBaselineY() {
        return mTopBaseLineY;
    }

    /**
     * Finds the y range of the normal band in the data's display units. Thresholds and data
     * extremes are calibrated and converted first, then getWarnType chooses the case. Each
     * boundary's y is its distance below the data max as a fraction of the max-to-min span.
     * Example: data 10 to 30, upper 25, lower 15, height 400, top 158: the top is 0.25 × 400 + 158
     * + 6 = 264 and the bottom is 0.75 × 400 + 158 - 6 = 452.
     */
    private int[] getWarningTop() {
        float[] points = mIChart.getAllShowValue(mTemHumType, mTempValueArray);
        float maxV = points[0];
        float minV = points[1];

        int min, max;
        float warnMinValue;
        float warnMaxValue;
        float dataMax;
        float dataMin;

        float deviceCali = NumberUtil.valueToFloat(mDeviceCali);

        if (ChartSensorType.tem.equals(mTemHumType)) {
            // Temperature bounds handed to valueCali cover almost the whole int range, while
            // humidity bounds are 0 to 100.
            min = -2147483647;
            max = Integer.MAX_VALUE;
            warnMinValue = NumberUtil.formatTemSensorValue(mIsFahOpen, mSensorWarnMinValue, true);
            warnMaxValue = NumberUtil.formatTemSensorValue(mIsFahOpen, mSensorWarnMaxValue, false);

            dataMax = NumberUtil.formatValueTwoDecimals(maxV + deviceCali);
            if (mIsFahOpen) {
                dataMax = NumberUtil.cen2Fah(dataMax);
            }
            dataMin = NumberUtil.formatValueTwoDecimals(minV + deviceCali);
            if (mIsFahOpen) {
                dataMin = NumberUtil.cen2Fah(dataMin);
            }
        } else {
            min = 0;
            max = 100;
            warnMinValue = NumberUtil.formatHumSensorValue(mSensorWarnMinValue, true);
            warnMaxValue = NumberUtil.formatHumSensorValue(mSensorWarnMaxValue, false);
            dataMax = NumberUtil.formatValueTwoDecimals(maxV + deviceCali);
            dataMin = NumberUtil.formatValueTwoDecimals(minV + deviceCali);
        }

        float currMin = NumberUtil.valueCali(warnMinValue, min, max);
        float currMax = NumberUtil.valueCali(warnMaxValue, min, max);

        WarnType warnType = getWarnType(dataMax, dataMin, currMin, currMax);
        if (WarnType.WarnAllHigh.equals(warnType)) {
            mTempWaringArray[0] = WARN_HEIGHT_ALL_IN;
            mTempWaringArray[1] = WARN_HEIGHT_ALL_IN;
            return mTempWaringArray;
        }
        if (WarnType.WarnAllLow.equals(warnType)) {
            mTempWaringArray[0] = WARN_LOWER_ALL_IN;
            mTempWaringArray[1] = WARN_LOWER_ALL_IN;
            return mTempWaringArray;
        }
        if (WarnType.WarnHighLowNoIn.equals(warnType)) {
            mTempWaringArray[0] = WARN_NO_IN;
            mTempWaringArray[1] = WARN_NO_IN;
            return mTempWaringArray;
        }
        float warnHeightPercent;
        float warnLowPercent;

        float mulRatio = Math.abs(dataMax - currMin);
        float mbRatio = Math.abs(dataMax - dataMin);
        // Position of the lower threshold, which becomes the band bottom; the next ratio places
        // the upper threshold, which becomes the band top.
        warnHeightPercent = mulRatio / mbRatio;

        mulRatio = Math.abs(dataMax - currMax);
        mbRatio = Math.abs(dataMax - dataMin);
        warnLowPercent = mulRatio / mbRatio;

        if (WarnType.WarnHighLowIn.equals(warnType)) {
            int currentTop = (int) (mChartCurveDrawViewHeight * warnLowPercent) +
                    getTopBaselineY() + WARNING_PADDING;
            int currentBottom = (int) (mChartCurveDrawViewHeight * warnHeightPercent) +
                    getTopBaselineY() - WARNING_PADDING;

            mTempWaringArray[0] = currentTop;
            mTempWaringArray[1] = currentBottom;
            return mTempWaringArray;
        }

        if (WarnType.WarnLowIn.equals(warnType)) {
            int currentBottom = (int) (mChartCurveDrawViewHeight * warnHeightPercent) +
                    getTopBaselineY() - WARNING_PADDING;
            mTempWaringArray[0] = WARN_NO_IN;
            mTempWaringArray[1] = currentBottom;
            return mTempWaringArray;
        }

        if (WarnType.WarnHighIn.equals(warnType)) {
            int currentTop = (int) (mChartCurveDrawViewHeight * warnLowPercent) +
                    getTopBaselineY() + WARNING_PADDING;
            mTempWaringArray[0] = currentTop;
            mTempWaringArray[1] = WARN_NO_IN;
            return mTempWaringArray;
        }

        // Reached also when getWarnType returns null, because none of the equals checks match
        // null.
        mTempWaringArray[0] = WARN_NO_IN;
        mTempWaringArray[1] = WARN_NO_IN;
        return mTempWaringArray;
    }

    /**
     * Classifies how the thresholds meet the data range. The upper threshold cuts when it is at or
     * below the max, and the lower threshold cuts when it is at or above the min. Neither cutting
     * gives no warning lines and both give both lines. Otherwise the checks are, in order: only
     * the lower line inside, only the upper line inside, upper at or below the min (all high),
     * then lower at or above the max (all low). Example: data 10 to 30 with thresholds 5 and 35
     * gives WarnHighLowNoIn.
     */
    private WarnType getWarnType(float maxValue, float minValue, float warnMinValue, float
            warnMaxValue) {
        boolean cutTopOne = Float.compare(warnMaxValue, maxValue) <= 0;
        boolean cutLowOne = Float.compare(warnMinValue, minValue) >= 0;

        if (!cutTopOne && !cutLowOne) {
            return WarnType.WarnHighLowNoIn;
        }
        if (cutTopOne && cutLowOne) {
            return WarnType.WarnHighLowIn;
        }
        if (!cutTopOne && (warnMinValue < maxValue && warnMinValue >= minValue)) {
            return WarnType.WarnLowIn;
        }
        if (cutTopOne && (warnMaxValue > minValue && warnMinValue <= minValue)) {
            return WarnType.WarnHighIn;
        }
        if (warnMaxValue <= minValue) {
            return WarnType.WarnAllHigh;
        }
        if (warnMinValue >= maxValue) {
            return WarnType.WarnAllLow;
        }
        return null;
    }

    /**
     * 均线靠近顶部或底部基线时，文字位置需调整
     */
    private AvgLineType getAvgLineType(int centerTop) {
        // A label plus both spacings; an average line closer than this to a baseline would make
        // its label collide with the max or min text.
        int gap = mDesTextHeight + topDesTextVerticalSpace + intervalTextVerticalSpace;
        int top = getTopBaselineY();
        int bottom = getBottomBaselineY();
        boolean nearMax = Math.abs(top - centerTop) < gap;
        boolean nearMin = Math.abs(bottom - centerTop) < gap;
        if (nearMax) {
            return AvgLineType.nearMax;
        }
        if (nearMin) {
            return AvgLineType.nearMin;
        }
        return AvgLineType.normal;
    }

    /**
     * Centres each time label horizontally on the x position supplied by IChart, one text line
     * below the bottom baseline; with no time lines nothing is drawn.
     */
    private void drawTimeLineSets(Canvas canvas) {
        List<ThingTimeLine> timeLineSet = mIChart.getTimeLineSet();
        if (timeLineSet == null || timeLineSet.isEmpty()) {
            return;
        }
        int bottom = getBottomBaselineY();

        int x;
        int y;
        y = bottom + desPadding + intervalTextVerticalSpace;
        timeIntervalLinePaint.setColor(mIntervalLineColor);
        for (ThingTimeLine timeLine : timeLineSet) {
            x = timeLine.getPx();
            long currentTimeStamp = timeLine.getCurrentTimestamp();
            String str = getTimeLineTextStr(currentTimeStamp);
            final float textWidth = mTimeLineTextPoint.measureText(str);
            float centerX = x - textWidth / 2;
            canvas.drawText(str, (int) centerX, y, mTimeLineTextPoint);
        }
    }

    /**
     * Draws the average as a 5-pixel-tall band across the full width, plus a label placed above
     * it, or below it when it lies near the top baseline. Near the bottom the label is lifted
     * higher so it does not cover the min label. Example: an average at 573 with the bottom
     * baseline at 575 gives an end of 578, clamped to 575, so the band runs from 570 to 575.
     */
    private void drawAvgLine(Canvas canvas) {
        if (!mIChart.dataPrepared() || mIChart.noRealData()) {
            return;
        }
        int centerCurveY = getAvgTop();
        int startX = 0;
        int endX = getWidth();
        int startY = centerCurveY;
        int endY;
        int avgTop = getBottomBaselineY();
        endY = centerCurveY + 5;
        if (endY > avgTop) {
            endY = avgTop;
            startY = endY - 5;
        }
        mAvgLineDrawable.setBounds(startX, startY, endX, endY);
        mAvgLineDrawable.draw(canvas);
        String str = getAvgStr();
        int y;
        int x = 0;
        AvgLineType type = getAvgLineType(startY);
        if (AvgLineType.nearMax.equals(type)) {
            y = startY + mDesTextHeight + topDesTextVerticalSpace +
                    intervalTextVerticalSpace + 5 - desPadding;
            canvas.drawText(str, x, y, mDesTextPoint);
        } else if (AvgLineType.nearMin.equals(type)) {
            y = startY - mDesTextHeight * 2 - topDesTextVerticalSpace -
                    intervalTextVerticalSpace + desPadding;
            canvas.drawText(str, x, y, mDesTextPoint);
        } else {
            y = startY - topDesTextVerticalSpace - mDesTextHeight
                    + desPadding;
            canvas.drawText(str, x, y, mDesTextPoint);
        }
    }

    /**
     * Returns -1 with no selection or no point. Otherwise it applies calibration and unit
     * formatting for the sensor type, and as a side effect stores the warning zone that
     * getPointInTimeColor later reads.
     */
    public float getValueStr() {
        ThingTemHum point = mIChart.getPointValue(mPointTimeStamp);
        if (mPointTimeStamp == 0 || point == null) {
            return -1;
        }
        float value = point.getValue(mTemHumType);
        float showValue;
        if (ChartSensorType.tem.equals(mTemHumType)) {
            showValue = NumberUtil.getTemFormatValue(mIsFahOpen, value, mDeviceCali);
        } else {
            showValue = NumberUtil.getHumFormatValue(value, mDeviceCali);
        }
        mThingMarkViewWarnArea = checkPointValueInWarnArea(showValue);
        return showValue;
    }

    /**
     * 判断传入的值是否在警告区域
     */
    private ThingMarkViewWarnArea checkPointValueInWarnArea(float pointValue) {
        int min, max;
        float warnMinValue;
        float warnMaxValue;
        if (ChartSensorType.tem.equals(mTemHumType)) {
            min = -2147483647;
            max = Integer.MAX_VALUE;
            warnMinValue = NumberUtil.formatTemSensorValue(mIsFahOpen, mSensorWarnMinValue, true);
            warnMaxValue = NumberUtil.formatTemSensorValue(mIsFahOpen, mSensorWarnMaxValue, false);
        } else {
            min = 0;
            max = 100;
            warnMinValue = NumberUtil.formatHumSensorValue(mSensorWarnMinValue, true);
            warnMaxValue = NumberUtil.formatHumSensorValue(mSensorWarnMaxValue, false);
        }

        float seminatorMin = NumberUtil.valueCali(warnMinValue, min, max);
        float seminatorMax = NumberUtil.valueCali(warnMaxValue, min, max);

        pointValue = NumberUtil.getFormatValue(pointValue, mDeviceValuePoint);
        seminatorMin = NumberUtil.getFormatValue(seminatorMin, mDeviceValuePoint);
        seminatorMax = NumberUtil.getFormatValue(seminatorMax, mDeviceValuePoint);

        if (pointValue <= seminatorMin) {
            return ThingMarkViewWarnArea.WARN_LOW;
        } else if (pointValue >= seminatorMax) {
            return ThingMarkViewWarnArea.WARN_HIGH;
        } else {
            return ThingMarkViewWarnArea.NO_WARN;
        }
    }


    /**
     * With no selection getValueStr gives -1, so this returns "-1", not an empty string;
     * drawThingMarkView stops on the empty time string instead.
     */
    private String getMarkViewSensorValue(float value) {
        String valueStr;
        if (mDeviceValuePoint == 0) {
            valueStr = (int) value + "";
        } else {
            valueStr = NumberUtil.getFormatValue(value, mDeviceValuePoint) + "";
        }
        return valueStr;
    }

    /**
     * Unlike getMarkViewSensorValue, this always formats through getFormatValue, even when the
     * decimals count is 0.
     */
    private String getSensorValueAndUnit(float value) {
        return NumberUtil.getFormatValue(value, mDeviceValuePoint) + mUnitStr;
    }

    /**
     * Uses the zone computed by the most recent getValueStr, so that call must come first in the
     * same draw.
     */
    private int getPointInTimeColor() {
        int textColor;
        switch (mThingMarkViewWarnArea) {
            case WARN_HIGH:
                textColor = warningHeightCurveLineColor;
                break;
            case WARN_LOW:
                textColor = warningLowerCurveLineColor;
                break;
            default:
                textColor = mMarkViewValueTextColor;
                break;
        }
        return textColor;
    }

    /**
     * 绘制选中点的气泡及竖线
     */
    public void drawThingMarkView(Canvas canvas) {
        float valueStr = getValueStr();
        String stringValue = getMarkViewSensorValue(valueStr);

        String pointTimeStr = getMarkViewTimeStr();
        if (TextUtils.isEmpty(stringValue) || TextUtils.isEmpty(pointTimeStr)) {
            // Resetting to 0 makes later frames skip the bubble at once without looking up the
            // point again.
            setPointTimestamp(0);
            return;
        }

        int pointInTimeX = mIChart.getPointInTimeX(mPointTimeStamp);
        ThingTemHum point = mIChart.getPointValue(mPointTimeStamp);
        boolean dataPrepared = point.isRealData();
        if (pointInTimeX < 0 || pointInTimeX > getWidth()) {

            setPointTimestamp(0);
            return;
        }

        LogUtil.i("ThingTemHumSmartChart--drawThingMarkView  init");

        int valueTextW = (int) mMarkViewValuePaint.measureText(stringValue);
        int unitW = (int) mMarkViewDefaultPaint.measureText(mUnitStr);
        int dateTextW = (int) mMarkViewDefaultPaint.measureText(pointTimeStr);

        int textMaxW = Math.max(valueTextW + unitW, dateTextW);//数据字体，单位，日期谁最宽就按谁来。

        int markViewWidth = textMaxW + mMarkViewTextPadding * 2;//包含左右边距
        int markViewHeight = mMarkViewTextHeight + mMarkViewTextPadding * 2;//包含上下边距

        int lineLeft = markViewWidth / 2 - (MARK_VIEW_ARROW_WIDTH / 2);
        int textColor = getPointInTimeColor();

        mThingMarkViewDrawable.setBackgroundColor(defaultMarkViewBg);
        mThingMarkViewDrawable.setBubbleRadius(MARK_VIEW_RADIUS);
        int boundingLeft = pointInTimeX - markViewWidth / 2;
        int boundingRight = boundingLeft + markViewWidth;
        // Example with a view width of 1080 and a bubble width of 120: a point at x 30 gives a
        // left edge of -30, so the bubble is pinned to 0 to 120; at x 1050 the left edge 990
        // passes 960 and the bubble is pinned to 960 to 1080.
        if (boundingLeft <= 0) {
            lineLeft = Math.max(0, lineLeft - Math.abs(boundingLeft));
            boundingLeft = 0;
            boundingRight = markViewWidth;
        } else {
            int maxAxisX = getWidth() - markViewWidth;
            if (boundingLeft >= maxAxisX) {
                int maxMarkViewTrag = markViewWidth - MARK_VIEW_ARROW_WIDTH;
                lineLeft = Math.min(maxMarkViewTrag, Math.abs(boundingLeft - maxAxisX) + lineLeft);
                boundingLeft = maxAxisX;
                boundingRight = boundingLeft + markViewWidth;
            }
        }
        int markViewSpace = intervalAndBubbleLineWidth;
        // Keeps the vertical line at least one line width away from each view edge, so the stroke
        // is not cut off.
        int lineX = Math.min(getWidth() - markViewSpace, Math.max(markViewSpace, pointInTimeX));
        int valueTextSize = mMarkViewValueTextSize;
        int defaultTextSize = mMarkViewDefaultTextSize;
        mThingMarkViewDrawable.setBubbleText(stringValue, mUnitStr, pointTimeStr, valueTextSize,
                defaultTextSize, textColor, textColor, mMarkViewTextPadding);
        // Passes whether the selected point holds real data to the drawable.
        mThingMarkViewDrawable.setDataStatus(dataPrepared);
        mThingMarkViewDrawable.setBounds(boundingLeft, 0, boundingRight, markViewHeight);
        mThingMarkViewDrawable.draw(canvas);

        int linesToY = getBottomBaselineY();
        canvas.drawLine(lineX, markViewHeight, lineX, linesToY, timeIntervalLinePaint);
    }


    /**
     * Empty string when nothing is selected or the point is missing, which makes drawThingMarkView
     * hide the bubble.
     */
    public String getMarkViewTimeStr() {
        ThingTemHum point = mIChart.getPointValue(mPointTimeStamp);
        if (mPointTimeStamp == 0 || point == null) {
            return "";
        }
        long pointInTime = point.getTimeStamp();
        return TimeUtil.showMarkerViewTimeFormat(pointInTime);

    }

    /**
     * Hour and minute is the default; week and month intervals show a month label, and the
     * one-month interval shows a year label. Intervals not listed keep the hour-minute text.
     */
    private String getTimeLineTextStr(long currentTimeStamp) {
        String str = TimeUtil.getHourMine(currentTimeStamp);
        ThingIntervalType intervalType = mIChart.getIntervalType();
        switch (intervalType) {
            case hour_15_min:
            case hour_30_min:
            case hour_1_hour:
            case hour_2_hour:
            case hour_4_hour:
            case day_8_hour:
                str = TimeUtil.getHourMine(currentTimeStamp);
                break;
            case week_1_day:
                str = TimeUtil.getMonth(currentTimeStamp);
                break;
            case week_2_day:
            case month_5_day:
            case month_15_day:
                str = TimeUtil.getMonth(currentTimeStamp);
                break;
            case year_1_month:
                str = TimeUtil.getYear(currentTimeStamp);
                break;

        }
        return str;
    }

    /**
     * Takes effect at the next draw; nothing is invalidated here.
     */
    public void setDeviceCali(int deviceCali) {
        this.mDeviceCali = deviceCali;
    }

    public void setDevicePoint(int devicePoint) {
        this.mDeviceValuePoint = devicePoint;
    }

    /**
     * Recomputes the curve height from the baselines, then gives IChart the width and the area
     * inset by WARNING_PADDING on each side. For example, top 158 and bottom 575 give 417, and
     * IChart gets 405 pixels starting at 164. The bubble is drawn after the curve so it sits on
     * top. The bottom baseline goes last so its clearing stroke erases the curve where it crosses.
     */
    @Override
    public void onDraw(Canvas canvas) {
        LogUtil.e("ThingTemHumSmartChart--onDraw");
        super.onDraw(canvas);
        mChartCurveDrawViewHeight = getBottomBaselineY() - getTopBaselineY();
        LogUtil.i("ThingTemHumSmartChart--onDraw  mChartCurveDrawViewHeight=" +
                mChartCurveDrawViewHeight);

        if (mIChart != null) {
            mIChart.initChartWidth(getWidth(), mChartCurveDrawViewHeight - WARNING_PADDING * 2,
                    getTopBaselineY() + WARNING_PADDING);
            drawTopBaseLineY(canvas);
            drawTimeLineSets(canvas);
            drawCurvePathPoints(canvas);
            drawAvgLine(canvas);
            drawMaxAndMinText(canvas);
            drawThingMarkView(canvas);
            drawBottomBaseLineY(canvas);
        }
    }

    /**
     * IChart gets the event first. If it does not consume it, the parent is allowed to intercept
     * again and the default View handling runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean onTouchEvent = mIChart.onTouchEvent(this, event);
        if (onTouchEvent) {
            return true;
        }
        getParent().requestDisallowInterceptTouchEvent(false);
        return super.onTouchEvent(event);
    }

    /**
     * Changing the unit changes both threshold conversion and labels, so the view is redrawn at
     * once.
     */
    public void switchTemUnit(boolean fahOpen, String unitStr) {
        this.mIsFahOpen = fahOpen;
        this.mUnitStr = unitStr;
        invalidate();
    }

    public void setCurveNormalLineColor(int chartCurveColor) {

    }

    public int getCurveLineColor() {
        return curveLineColor;
    }

    /**
     * Raw thresholds; they are converted to display units and clamped at every draw, and the view
     * is redrawn.
     */
    public void setSensorMinMaxValue(float minValue, float maxValue) {
        this.mSensorWarnMinValue = minValue;
        this.mSensorWarnMaxValue = maxValue;
        invalidate();
    }

    /**
     * Updates the local type and the controller's type; no redraw is requested.
     */
    public void setChartType(ChartSensorType temHumType) {
        mTemHumType = temHumType;
        mIChart.setChartType(temHumType);
    }

    public ChartSensorType getCurrentType() {
        return mTemHumType;
    }

    /**
     * Unlike switchTemUnit, this does not redraw.
     */
    public void setChartUnit(String tem_unit_c) {
        mUnitStr = tem_unit_c;
    }

    public String getChartUnit() {
        return mUnitStr;
    }

    public void setAverageDrawable(Drawable drawableAvg) {
        mAvgLineDrawable = drawableAvg;
    }

    /**
     * Links both ways so the controller can reach this view, e.g. to request redraws.
     */
    public void setChart(IChart temHumTrendChart) {
        mIChart = temHumTrendChart;
        temHumTrendChart.bindView(this);
    }

    public IChart getChartControl() {
        return mIChart;
    }


    /**
     * 0 clears the selection. No redraw is requested here, so the caller must invalidate.
     */
    public void setPointTimestamp(long timeStamp) {
        LogUtil.i("ThingTemHumSmartChart--setPointTimestamp  pointTimeStamp=" + timeStamp);
        this.mPointTimeStamp = timeStamp;
    }

    public long getPointTimestamp() {
        return mPointTimeStamp;
    }


}
