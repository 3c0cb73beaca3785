/*
 * Draws a horizontally scrolling, pinch-zoomable time ruler for a day of camera recordings, with
 * tick marks, time labels, shaded recorded spans and a fixed center line marking the selected
 * time. Three fields define the mapping between pixels and time: the origin
 * currentDateStartTimeMillis, the scroll offset lastPix and the seconds-per-pixel factor
 * pixSecond. Tick i sits at x = i * tick width + lastPix, and drawing derives currentSecond, the
 * time under the center line, from that mapping. Touch events go first to RulerViewScroller, whose
 * listener shifts lastPix, while onTouchEvent tells drag from pinch and changes the tick spacing.
 * Callers reposition the ruler through Handler messages, and a finished scroll reports or snaps to
 * a recorded piece through OnRulerMoveListener.
 */
package com.calverex.smart.camera.uiview.timerrulerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.panelimpl.util.CalendarUtils;
import com.calverex.smart.camera.uiview.utils.DensityUtil;
import com.calverex.smart.camera.utils.CameraTimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class TimeRulerRealView extends View {

    private static final int HOUR_IN_DAY = 24;
    private static final int MINUTE_IN_HOUR = 60;
    private static final int SECOND_IN_MINUTE = 60;
    private static final int MILLIS_IN_SECOND = 1000;
    private static final int MORE_RULER_DRAW_LEFT = -1 * MINUTE_IN_HOUR;//实际向右超出的分钟数，多画的

    private static final String TAG = "TimeRulerView";

    /*当前屏幕宽度*/
    private int screenWidth;

    /*约定缩放值*/
    private final static float MINUTE_PIXSECOND = SECOND_IN_MINUTE;

    /* 最大/最小缩放值 */
    private final static int MIN_SCALE = DensityUtil.dip2px(6);
    private final static int MAX_SCALE = DensityUtil.dip2px(39);

    /* 默认尺子边距 */
    private final static int DEFAULT_RULER_SPACE = DensityUtil.dip2px(8);

    private static final int MINUTE_RULER_DRAW = 15;//十五分钟缩放模式

    /*大范围缩放模式调整参数*/
    private static final int MINUTE_DISIVOR = 10;

    private static final float MILLIS_IN_SECOND_F = 1000;

    private static final long MILLIS_IN_SECOND_L = 1000L;

    /**
     * Seconds represented by one pixel; rewritten by getPixSecond from the tick width and
     * scaleMode before every draw or reposition.
     */
    private float pixSecond = 0;

    private static final float HALF_COUNT = 2f;


    /**
     * 当前时刻相对刻度起始时间的秒数
     */
    private float currentSecond = 0f;


    //以下参数由于写在代码里面一旦设置以后就几乎不会再改变,如果后期开发者可以方便的修改颜色和尺寸，请讲如下属性交给xml配置
    private static final int DEFAULT_VIEW_HEIGHT = 55;//默认控件高度
    /**
     * Tick, text and recorded-area heights are laid out against this fixed value, not against the
     * measured height from onMeasure.
     */
    private int viewHeight = DensityUtil.dip2px(DEFAULT_VIEW_HEIGHT);
    private int viewBackgroundColor = Color.BLACK;//view背景色

    private static final int DEFAULT_MAX_RULER_HEIGHT = 8;//最大刻度高度
    private static final int DEFAULT_MIN_RULER_HEIGHT = 4;//最小刻度高度
    private static final int ORIGIN_RULER_SPACE = 10;//默认刻度间距
    private static final float ORIGIN_LENGTH = 15;
    private Paint mMaxDividRuler = new Paint();
    private int mMaxRulerColor = Color.WHITE;
    private int mMaxRulerWidth = DensityUtil.dip2px(1);
    private int mMaxRulerHeight = DensityUtil.dip2px(DEFAULT_MAX_RULER_HEIGHT);


    private Paint mMinDividRuler = new Paint();
    private int mMinRulerColor = 0x30ffffff;
    private int mMinRulerWidth = DensityUtil.dip2px(1);
    private int mMinRulerHeight = DensityUtil.dip2px(DEFAULT_MIN_RULER_HEIGHT);


    private Paint mCenterDividRuler = new Paint();
    private int mCenterRulerColor = Color.RED;
    private int mCenterRulerWidth = DensityUtil.dip2px(1);

    //刻度值
    private Paint mTextPaint = new Paint();
    private static final int DEFAULT_TEXT_SIZE = 10;
    private int textColor = 0xff444242;
    private int textSize = DensityUtil.dip2px(DEFAULT_TEXT_SIZE);

    private static final int DIFF_HEIGHT = 3;
    //录像区域
    private Paint videoAreaPaint = new Paint();
    private int videoAreaBgColor = 0x33ffffff;
    private RectF videoAreaRect = new RectF();

    //滑动的像素
    private int scaleMode = 2;
    /**
     * Horizontal scroll offset in pixels, which is also the x of tick 0 (the origin); smaller
     * values move later times under the center line.
     */
    private float lastPix = 0;
    /**
     * Divisor used by drawTextAndRuler to add extra ticks when lastPix is negative: each 10 px
     * scrolled left adds one tick.
     */
    private static final int PIXSECOND_SCALE = 10;

    /**
     * One of NONE (0), DRAG or ZOOM; while it is DRAG or ZOOM, setCurrentTimeMillis ignores
     * outside repositioning and scroll distances are ignored in ZOOM.
     */
    private int mPinchedMode = 0;

    public static final int NONE = 0;
    public static final int DRAG = 1; //拖拽
    public static final int ZOOM = 2; //缩放

    private float mScale;
    private long mLastZoomTime;
    /**
     * Finger distance at the last applied zoom step; 0 means the next two-finger move only records
     * a baseline.
     */
    private float beforeLength;
    private float afterLenghth;

    private static final int SLIDE_RATIO = 10;

    private int rulerSpace = DEFAULT_RULER_SPACE;

    private TimeZone timeZone = TimeZone.getDefault();

    private boolean isMoving = false;
    /**
     * Ruler origin: the time of tick 0 and the base that currentSecond, recorded pieces and
     * repositioning messages are measured from.
     */
    private long currentDateStartTimeMillis;

    private List<TimePieceBean> mTimerPieces = new ArrayList<>();

    private static final int CORRECT_POINT_COUNT = 2;

    private RulerViewScroller scroller;

    /* *********************************************************************************************
     *
     *      观察者发出的时间事件回调
     *
     * *********************************************************************************************/
    private OnRulerMoveListener onRuleMoveListener;
    private boolean isTime24;

    public TimeRulerRealView(Context context) {
        this(context, null);
    }

    public TimeRulerRealView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers, including scrollingListener and handler, run before this body, so init
     * can pass a non-null listener to the scroller.
     */
    public TimeRulerRealView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
        init(context);
        // Any system value other than "24", null included, selects 12-hour labels.
        String strTimeFormat = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
        if ("24".equals(strTimeFormat)) {
            isTime24 = true;
        } else {
            isTime24 = false;
        }
    }

    private void init(Context context) {
        // The origin starts at today's start in the default zone until setTimeZone or
        // setCurrentSelectDay replaces it.
        screenWidth = DensityUtil.getScreenResolution(getContext())[0];
        //初始化刻度起始时间，正常是00:00(在初始化前请先设置时区，强烈建议设置)
        currentDateStartTimeMillis = CalendarUtils.getTodayStart(System.currentTimeMillis(), timeZone);
        scroller = new RulerViewScroller(context, scrollingListener);
    }


    public void setOnRuleMoveListener(OnRulerMoveListener onRuleMoveListener) {
        this.onRuleMoveListener = onRuleMoveListener;
    }


    /**
     * 设置录像片段
     */
    public void setmTimerPieces(List<TimePieceBean> timerPieces) {
        // The pieces are copied into the view's own list; ArrayList.addAll rejects a null argument
        // with a NullPointerException.
        mTimerPieces.clear();
        mTimerPieces.addAll(timerPieces);
        //说明有云录制
        if (timerPieces.size() > 0) {
            // Only the first piece in list order is checked, so the origin moves back only when
            // that piece begins before it.
            long timeMills = timerPieces.get(0).getStartTimeInMillisecond();
            if (timeMills > 0 && timeMills < currentDateStartTimeMillis) {
                //刻度开始时间提前到最早片段的开始时间
                currentDateStartTimeMillis = timeMills;
            }
        }
        postInvalidate();
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
        // Switching zones recomputes the origin as today's start in the new zone; lastPix is kept,
        // so the center shows a shifted time until the next reposition.
        currentDateStartTimeMillis = CalendarUtils.getTodayStart(System.currentTimeMillis(), timeZone);
        postInvalidate();
    }

    private void initPaint(Context context) {

        mMaxDividRuler.setAntiAlias(true);
        mMaxDividRuler.setColor(mMaxRulerColor);
        mMaxDividRuler.setStrokeWidth(mMaxRulerWidth);

        mMinDividRuler.setAntiAlias(true);
        mMinDividRuler.setColor(mMinRulerColor);
        mMinDividRuler.setStrokeWidth(mMinRulerWidth);

        mCenterDividRuler.setAntiAlias(true);
        mCenterDividRuler.setColor(mCenterRulerColor);
        mCenterDividRuler.setStrokeWidth(mCenterRulerWidth);

        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(textColor);
        mTextPaint.setTextSize(textSize);

        videoAreaPaint.setAntiAlias(true);
        videoAreaPaint.setColor(videoAreaBgColor);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scroller sees every event first so it can turn drags and flings into onScroll calls,
        // whatever mode is set below.
        scroller.onTouchEvent(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            /*手指放下屏幕时*/
            case MotionEvent.ACTION_DOWN:
                // Whether a second finger is already down decides between pinch and drag; the same
                // mode is mirrored into the scroller so it can suppress scrolling while zooming.
                if (event.getPointerCount() == CORRECT_POINT_COUNT) { //判断是否曾经有两个触点
                    mPinchedMode = ZOOM;
                    scroller.setmPinchedMode(ZOOM);
                } else {
                    mPinchedMode = DRAG;
                    scroller.setmPinchedMode(DRAG);

                }
                break;

            /*当屏幕上已经有触点(手指)，再有一个手指压下屏幕*/
            case MotionEvent.ACTION_POINTER_DOWN:
                float length = getDistance(event);
                // A second finger closer than 10 px to the first is not taken as a pinch;
                // otherwise any fling in progress is stopped and the distance baseline is cleared.
                if (length > 10f) {
                    scroller.forceFinished(true);
                    mPinchedMode = ZOOM;
                    scroller.setmPinchedMode(ZOOM);
                    beforeLength = 0;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                //不是缩放
                if (mPinchedMode == DRAG) {
                    long currentTimeMillis = System.currentTimeMillis();
                } else if (mPinchedMode == ZOOM) {

                    // Zoom steps are throttled to about one per 33 ms, and single-pointer moves
                    // are ignored, so getDistance always has two pointers.
                    if (System.currentTimeMillis() - mLastZoomTime < 33) {
                        return true;
                    }
                    if (event.getPointerCount() == 1)
                        return true;
                    // 多个按键，如两个
                    afterLenghth = getDistance(event); // 获取两点的距离
                    if (beforeLength == 0) {
                        beforeLength = afterLenghth;
                    }
                    float gapLenght = afterLenghth - beforeLength;// 变化的长度
                    // The scale is applied only after the finger distance has changed by more than
                    // 15 px since the last step, e.g. 200 px to 220 px gives mScale 1.1 and one
                    // zoom-in step.
                    if (Math.abs(gapLenght) > ORIGIN_LENGTH) {
                        mScale = afterLenghth / beforeLength; // 求的缩放的比例
                        beforeLength = afterLenghth;
                        onZooming();
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the mode re-enables setCurrentTimeMillis and scroll handling.
                mPinchedMode = 0;
                scroller.setmPinchedMode(0);
                break;
            default:
                // Actions not listed above are not consumed by this view.
                return false;
        }
        return true;
    }

    /*小时模式下每隔几个刻度画一个大刻度*/
    private final static int DEFAULT_DIVISOR = 6;//默认比例

    /**
     * 手势缩放，调整刻度间距并切换分钟/小时模式
     */
    private void onZooming() {
        // Each call moves the spacing by exactly 1 dp toward larger (spread fingers) or smaller
        // (pinch) ticks, regardless of how large mScale is; the bounds are checked before the
        // step, so spacing stays between 6 dp and 39 dp.
        float floatRuler1 = this.rulerSpace;
        if (mScale > 1) {
            if (floatRuler1 < MAX_SCALE) {
                rulerSpace += DensityUtil.dip2px(1);
            }
        } else {
            if (floatRuler1 > MIN_SCALE) {
                rulerSpace -= DensityUtil.dip2px(1);
            }
        }
        // At 10 dp spacing or less a tick is 10 minutes (hour mode); above it a tick is one minute
        // (minute mode).
        if (rulerSpace <= DensityUtil.dip2px(10)) {
            scaleMode = 2;//小时模式
        } else {
            scaleMode = 1;//分钟模式
        }

        mLastZoomTime = System.currentTimeMillis();
        // The center time from the last draw is re-applied right away with the new spacing, so
        // zooming keeps the same moment under the center line; the undelayed path is used because
        // setCurrentTimeMillis is ignored during ZOOM.
        setCurrentTimeMillisNoDelayed(getCurrentTimeMillis());
    }

    /* 双指缩放计算两点长度 */
    private float getDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 每个刻度都绘制线与相关时间的文本，跟模式和滑动位移有关
     */
    private void drawTextAndRuler(Canvas canvas) {
        int viewWidth = getWidth();
        //标尺区域，包含间隔占宽度+线占宽度
        int totalSpace = mMinRulerWidth + rulerSpace;
        // pixSecond must be current before ticks, labels and currentSecond are computed from it.
        getPixSecond(totalSpace);
        int rulerCount = viewWidth / (totalSpace);
        //向左滑动后需要多画的刻度
        if (lastPix < 0) rulerCount = (int) (rulerCount + ((-lastPix / PIXSECOND_SCALE)));
        int startIndex;//初始角标，可能为负数
        int divisor;//每隔几个刻度画一个大刻度
        //靠近起始时间时向左多画一些刻度
        if (scaleMode == 1) {
            divisor = MINUTE_DISIVOR;
            startIndex = getCurrentTimeMillis() < (currentDateStartTimeMillis + 15 * 60 * 1000) ? MORE_RULER_DRAW_LEFT : 0;
        } else {
            divisor = DEFAULT_DIVISOR;
            startIndex = getCurrentTimeMillis() < (currentDateStartTimeMillis + 6 * 60 * 60 * 1000) ? MORE_RULER_DRAW_LEFT : 0;
        }

        for (int i = startIndex; i < rulerCount; i++) {
            float rightX = i * (totalSpace) + lastPix;
            if (i == 0) {
                // Both branches give (viewWidth / 2 - lastPix) * pixSecond, the seconds from
                // origin to the center; e.g. width 1080, lastPix -460, pixSecond 20 gives (540 +
                // 460) * 20 = 20000 s.
                if (rightX < 0) {
                    currentSecond = (Math.abs(pixSecond * rightX) + ((viewWidth * pixSecond) / HALF_COUNT));
                } else {
                    currentSecond = ((viewWidth * pixSecond) / HALF_COUNT - pixSecond * rightX);
                }
            }
            // Minute mode marks every 10th tick (10 minutes) and hour mode every 6th (one hour)
            // with a tall line and a label.
            if (i % divisor == 0) {
                canvas.drawLine(rightX, (viewHeight - mMaxRulerHeight) / 2f, rightX, (viewHeight + mMaxRulerHeight) / 2f, mMaxDividRuler);//画刻度
                // One tick spans round(totalSpace * pixSecond) seconds, 60 or 600 up to rounding;
                // e.g. hour mode, i = 6 gives origin + 3600 s, labeled 01:00 when the origin is
                // midnight.
                long time = currentDateStartTimeMillis + Math.round(totalSpace * pixSecond) * i * MILLIS_IN_SECOND_L;
                draText(canvas, time, rightX);
            } else {
                canvas.drawLine(rightX, (viewHeight - mMinRulerHeight) / 2f, rightX, (viewHeight + mMinRulerHeight) / 2f, mMinDividRuler);//画刻度
            }
        }
    }

    /**
     * 绘制文字
     */
    private void draText(Canvas canvas, long time, float rightX) {
        String timeText;
        if (scaleMode == 1) {
            // Minute mode labels show hour and minute, while hour-mode labels add a fixed ":00" to
            // the hour.
            timeText = CalendarUtils.getHourMinute(time,isTime24);
        } else {
            timeText = CalendarUtils.getHour(time,isTime24) + ":00";
        }
        // Half the text width is subtracted so the label is centered over its tick, with its
        // baseline just above the tick.
        float textWidth = mTextPaint.measureText(timeText) / 2;
        float drawTextX = rightX - textWidth;//画文字
        canvas.drawText(timeText, drawTextX, viewHeight - DensityUtil.dip2px(DIFF_HEIGHT) - mMaxRulerHeight, mTextPaint);
    }

    /**
     * 绘制录制区域
     * 暂不绘制报警断点区域
     */
    private void drawRecodeArea(Canvas canvas) {
        if (null == mTimerPieces || mTimerPieces.size() == 0)
            return;

        for (TimePieceBean csTimer : mTimerPieces) {
            // Piece times are whole seconds; both ends become seconds relative to the origin, with
            // the start clamped to 0 and the end left as is.
            float timerPieceEndTime = getEndTime(csTimer.getEndTime());
            float timerPieceStartTime = getStartTime(csTimer.getStartTime());
            /*当云录的其中一个片段在屏幕内部时*/
            if ((timerPieceEndTime > getScreenLeftTimeSecond() && timerPieceStartTime < getScreenRightTimeSecond())) {
                if (timerPieceStartTime < timerPieceEndTime) {
                    // Converting relative seconds to pixels and adding lastPix places the area on
                    // the same scale as the ticks, then it is clipped to the view width.
                    float left = getRightXByTimeSecond(timerPieceStartTime) + lastPix;
                    float right = getRightXByTimeSecond(timerPieceEndTime) + lastPix;
                    left = left < 0 ? 0 : left;
                    right = right > getWidth() ? getWidth() : right;
                    videoAreaRect.set(left, 0, right, viewHeight);
                    canvas.drawRect(videoAreaRect, videoAreaPaint);
                }
            }
        }
    }


    /*获得相对刻度起始时间的秒数*/
    private float getStartTime(int time) {
        // A piece starting before the origin is treated as starting at the origin, so its area
        // never extends left of tick 0.
        long startTime = time * MILLIS_IN_SECOND_L;
        if (currentDateStartTimeMillis > startTime) {
            return 0;
        }
        return (startTime - currentDateStartTimeMillis) / MILLIS_IN_SECOND_F;
    }

    /*获得相对刻度起始时间的秒数*/
    private float getEndTime(int time) {
        long endTime = time * MILLIS_IN_SECOND_L;
        return (endTime - currentDateStartTimeMillis) / MILLIS_IN_SECOND_F;
    }

    /**
     * 获取象素值
     */
    private float getRightXByTimeSecond(float timeSecond) {
        // Inverse of pixSecond: e.g. 3600 s at 20 s per pixel is 180 px right of the origin,
        // before adding lastPix.
        return timeSecond / pixSecond;
    }


    /*获取屏幕左边的时间秒数*/
    private float getScreenLeftTimeSecond() {
        // Half the view width in pixels, times pixSecond, is the time span from the center to each
        // edge.
        return getCurrentSecond() - ((getWidth() / HALF_COUNT) * pixSecond);
    }

    /*获取屏幕右边的时间秒数*/
    private float getScreenRightTimeSecond() {
        return getCurrentSecond() + ((getWidth() / HALF_COUNT) * pixSecond);
    }

    public float getCurrentSecond() {
        return currentSecond;
    }

    public long getCurrentTimeMillis() {
        // The fractional part of currentSecond is dropped: 90.7 s after the origin becomes origin
        // + 90000 ms.
        return currentDateStartTimeMillis + (long) currentSecond * MILLIS_IN_SECOND;
    }

    /**
     * 计算每个像素对应的秒数
     *
     * @param totalSpace 刻度线加上间距的宽度
     */
    private void getPixSecond(int totalSpace) {
        if (scaleMode == 1) {
            // Minute mode: a tick is 60 s, so e.g. a 30 px tick gives 2 s per pixel; hour mode
            // below makes it 600 s, giving 20 s per pixel.
            pixSecond = MINUTE_PIXSECOND / (totalSpace);
        } else {
            pixSecond = MINUTE_PIXSECOND * MINUTE_DISIVOR / (totalSpace);
        }
    }

    /**
     * 绘制顺序
     * 背景(有的屏幕为全黑屏幕，需要首先绘制)
     * 数值刻度及刻度文本
     * 录像警报的零散时间域)
     * 中间游标
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The fill comes first so every later layer is drawn over it; drawTextAndRuler must run
        // before drawRecodeArea because it updates pixSecond and currentSecond.
        canvas.drawColor(viewBackgroundColor);//全屏背景色
        drawTextAndRuler(canvas);
        drawRecodeArea(canvas);
        drawCenterLine(canvas);
    }

    /**
     * 最终绘制线
     */
    private void drawCenterLine(Canvas canvas) {
        canvas.drawLine(getWidth() / HALF_COUNT, 0, getWidth() / HALF_COUNT, viewHeight, mCenterDividRuler);//画中间红线
    }

    /**
     * 超出0~24的范围
     */
    private boolean outOfRange() {
        // A center time at or before the origin, or within one second of the origin plus 24 hours,
        // is moved back to the origin through the delayed path, and true is returned.
        if (currentDateStartTimeMillis >= getCurrentTimeMillis()) {
            setCurrentTimeMillis(currentDateStartTimeMillis);
            return true;
        }
        if (getCurrentTimeMillis() >= (currentDateStartTimeMillis + (HOUR_IN_DAY * MINUTE_IN_HOUR * SECOND_IN_MINUTE * MILLIS_IN_SECOND) - MILLIS_IN_SECOND)) {
            setCurrentTimeMillis(currentDateStartTimeMillis);
            return true;
        }
        return false;
    }

    private long lastTimeMills = 0;

    /**
     * 非拖动或缩放时，延时把刻度定位到指定时间
     *
     * @param currentTimeMillis 新的时间刻度值
     */
    public void setCurrentTimeMillis(long currentTimeMillis) {
        // Position updates from outside are dropped while a finger drags or zooms, so they don't
        // fight the gesture. ACTION_UP or ACTION_CANCEL resets the mode to 0 to allow them again.
        if (mPinchedMode == DRAG || mPinchedMode == ZOOM) return;
        // The target is stored right away, while the ruler itself moves only when the message is
        // handled 100 ms later.
        lastTimeMills = currentTimeMillis;
        Message message = new Message();
        message.obj = currentTimeMillis;
        message.what = WHAT_SETCURRENT_TIME;
        handler.sendMessageDelayed(message, MESSAGE_DELAY);
    }

    public void setCurrentTimeMillisNoDelayed(long currentTimeMillis) {
        lastTimeMills = currentTimeMillis;
        int totalSpace = mMinRulerWidth + rulerSpace;
        // pixSecond is recomputed here so the immediate message uses the current scale. The
        // delayed path recomputes it when its message is handled.
        getPixSecond(totalSpace);
        Message message = new Message();
        message.obj = currentTimeMillis;
        message.what = WHAT_SETCURRENT_TIME_NO_DELAY;
        handler.sendMessage(message);
    }

    public void setCurrentSelectDay(String date) {
        if (TextUtils.isEmpty(date)) {
            return;
        }
        currentSecond = 0;
        currentDateStartTimeMillis = CameraTimeUtil.dateToStemp(date, "yyyyMMdd", timeZone);

    }


    private static final int MESSAGE_DELAY = 100;

    /**
     * Created with no Looper argument, this Handler uses the constructing thread's Looper, so
     * repositioning and invalidation run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SETCURRENT_TIME://延时设置时间
                    long currentTimeInMillis = (long) msg.obj;
                    // lastPix = width/2 - seconds/pixSecond puts the target under the center line;
                    // e.g. width 1080, 20000 s, 20 s/px gives 540 - 1000 = -460.
                    getPixSecond(mMinRulerWidth + rulerSpace);
                    lastPix = -((((currentTimeInMillis - currentDateStartTimeMillis) / 1000f) - ((getWidth() / HALF_COUNT) * pixSecond)) / pixSecond);
                    // currentSecond is zeroed here and set again from the new lastPix on the next
                    // draw.
                    currentSecond = 0;
                    invalidate();
                    break;
                case WHAT_SETCURRENT_TIME_NO_DELAY://无延时设置时间
                    long currentTimeInMillis_no_delay = (long) msg.obj;
                    // Unlike the delayed case, pixSecond is not recomputed here; it relies on the
                    // value set by setCurrentTimeMillisNoDelayed when the message was sent.
                    lastPix = -((((currentTimeInMillis_no_delay - currentDateStartTimeMillis) / 1000f) - ((getWidth() / HALF_COUNT) * pixSecond)) / pixSecond);
                    invalidate();
                    break;
                case WHAT_MOVING://计时器更新刻度
                    invalidate();
                    onRuleMoveListener.onRulerMoving(getCurrentTimeMillis());
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private static final int WHAT_MOVING = 520;
    private static final int WHAT_SETCURRENT_TIME = 521;
    private static final int WHAT_SETCURRENT_TIME_NO_DELAY = 522;


    RulerViewScroller.ScrollingListener scrollingListener = new RulerViewScroller.ScrollingListener() {
        @Override
        public void onStarted() {

        }

        @Override
        public void onScroll(int distance) {
            // Distances are ignored during a pinch so zooming does not also scroll the ruler.
            if (mPinchedMode == ZOOM) return;
            if (onRuleMoveListener != null) {
                // The direction (true for positive distance) and the time reported are from before
                // this distance is applied, since currentSecond changes only on the next draw.
                onRuleMoveListener.onDragRuler(distance > 0 ? true : false, getCurrentTimeMillis());
            }
            // A positive distance shifts the ruler right, moving earlier times under the center
            // line.
            lastPix += distance;
            invalidate();
        }

        @Override
        public void onFinished() {
            if (onRuleMoveListener != null) {
                // checkTimePiece calls the listener without a null check, so it runs only when a
                // listener is set; onActionUp follows the snap-or-report step.
                checkTimePiece();
            }
            invalidate();
            if (onRuleMoveListener != null) {
                onRuleMoveListener.onActionUp();
            }
        }

        @Override
        public void onJustify() {
            // Called by the scroller to pull an out-of-day position back to the origin; the result
            // is not used here.
            outOfRange();
        }
    };


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.AT_MOST) {
            // A wrap_content height becomes 150 dp, while drawing still uses viewHeight.
            heightSize = DensityUtil.dip2px(150);
        }
        setMeasuredDimension(measureWidth(widthMeasureSpec), heightSize);
    }

    /**
     * 测量控件宽度
     */
    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = getSuggestedMinimumWidth();
        switch (specMode) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                // For exact and at-most specs the view is made one screen width wider than the
                // space offered; unspecified specs get the suggested minimum width.
                result = specSize + screenWidth;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                break;
        }
        return result;
    }

    public boolean isMoving() {
        return isMoving;
    }

    public void setMoving(boolean moving) {
        isMoving = moving;
    }

    private void moveTimer() {
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                if (isMoving) {
                    if (scaleMode == 1) {
                        lastPix -= (mMinRulerWidth + rulerSpace) / (double) MINUTE_PIXSECOND;
                    } else {
                        lastPix -= (mMinRulerWidth + rulerSpace) / (double) (MINUTE_PIXSECOND * MINUTE_DISIVOR);
                    }
                    if (onRuleMoveListener != null) {
                        if (getCurrentTimeMillis() >= currentDateStartTimeMillis + HOUR_IN_DAY * MINUTE_IN_HOUR * SECOND_IN_MINUTE * MILLIS_IN_SECOND) {
                            setMoving(false);
                        } else {
                            handler.sendEmptyMessage(WHAT_MOVING);
                        }
                    }
                }
            }
        }, 0, 1000);
    }

    private void checkTimePiece() {
        boolean isNewArea = false;
        // The first piece in list order whose range the helper judges to contain the current
        // second is reported without moving the ruler.
        for (TimePieceBean tempCs : mTimerPieces) {
            if (CalendarUtils.isCurrentTimeArea(getCurrentTimeMillis() / 1000, tempCs.getStartTime(), tempCs.getEndTime())) {
                isNewArea = true;
                onRuleMoveListener.onRulerMoveFinish(getCurrentTimeMillis(), tempCs);
                break;
            }
        }
        if (!isNewArea) {
            for (TimePieceBean tempCs : mTimerPieces) {
                // Otherwise the first piece starting at or after the current second is snapped to;
                // if no piece qualifies, nothing is reported.
                if (getCurrentTimeMillis() / 1000 <= tempCs.getStartTime()) {
                    //吸附到之后最近一条记录的开始时间
                    setCurrentTimeMillis(tempCs.getStartTime() * 1000L);
                    // lastTimeMills equals the piece start only when setCurrentTimeMillis was not
                    // blocked by a DRAG or ZOOM mode; else it holds the last accepted target.
                    onRuleMoveListener.onRulerMoveFinish(lastTimeMills, tempCs);
                    break;
                }
            }
        }
    }

    public void setMaxRulerColor(int mMaxRulerColor) {
        this.mMaxRulerColor = mMaxRulerColor;
        // Each color setter updates the stored value and its Paint, then redraws so the change
        // shows at once.
        if (mMaxDividRuler != null) {
            mMaxDividRuler.setColor(this.mMaxRulerColor);
            invalidate();
        }
    }

    public void setMinRulerColor(int mRulerColor) {
        this.mMinRulerColor = mRulerColor;
        if (mMinDividRuler != null) {
            mMinDividRuler.setColor(mRulerColor);
            invalidate();
        }
    }

    public void setCenterRulerColor(int mCenterRulerColor) {
        this.mCenterRulerColor = mCenterRulerColor;
        if (mCenterDividRuler != null) {
            mCenterDividRuler.setColor(mCenterRulerColor);
            invalidate();
        }
    }

    public void setRulerTextColor(int textColor) {
        this.textColor = textColor;
        if (mTextPaint != null) {
            mTextPaint.setColor(textColor);
            invalidate();
        }
    }


    public void setAreaRulerColor(int areaColor) {
        this.videoAreaBgColor = areaColor;
        if (videoAreaPaint != null) {
            videoAreaPaint.setColor(areaColor);
            invalidate();
        }
    }

    public void setRulerBackgroundColor(int areaColor) {
        this.viewBackgroundColor = areaColor;
        // Both the View background and the color filled in onDraw are set, since onDraw paints
        // over the View background.
        setBackgroundColor(areaColor);
        invalidate();
    }

}
