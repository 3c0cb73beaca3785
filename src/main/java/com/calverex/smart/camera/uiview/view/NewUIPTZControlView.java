/*
 * Draws a circular pan-tilt direction pad from bitmaps given as styled attributes and turns
 * presses into direction callbacks. On touch-down, whichSector maps the point, taken relative to
 * the view center, to one of four 90-degree sectors; the sector id chooses onRight, onDown, onLeft
 * or onUp unless that axis is disabled, and selectId tells onDrawArc which highlight image to lay
 * over the background. Release or cancel clears selectId and calls onTouchEventUp. After
 * setVisibilityAnim, setVisibility becomes a slide along translationY with a fade, driven by a
 * single ValueAnimator. Touches do nothing until the first draw has set bgBitmap and a listener is
 * set.
 */
package com.calverex.smart.camera.uiview.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.calverex.smart.camera.uiview.utils.DensityUtil;
import com.calverex.smart.ipc.camera.ui.R;

public class NewUIPTZControlView extends View implements GestureDetector.OnGestureListener {
    private static final int FULL_ANGLE = 360;
    private static final float CHILD_ANGLE = 90;
    private static final int CHILD_SIZE = 4;
    private static final int HALF_FULL_ANGLE = 180;
    private static final int HALF_NUM = 2;
    /**
     * Sector ids returned by whichSector, counted clockwise from the right; they also index the
     * drawable arrays, so the right, bottom, left and top images sit at 0 to 3.
     */
    public static final int TOP = 3;// top(up)
    public static final int LEFT = 2;// left
    public static final int BOTTOM = 1;// bottom(down)
    public static final int RIGHT = 0;// right
    /**
     * Returned by whichSector for a touch inside the central dead zone or outside the circle.
     */
    private static final int FAULT_RESULT = -2;

    //region 画笔
    private Paint mBgPaint;
    private Paint mRoundPaint;
    //endregion
    private float offsetAngle = -45F;
    /****************公共属性************/
    private boolean isVisibleAnim;
    private ValueAnimator mValueAnimator;
    private final static int ANIM_TIME = 500;

    /**
     * Vertical offset of the hidden position; opening animates from it to 0 and closing animates
     * back to it.
     */
    private int startTranY;
    /**
     * Sector under the current press, or -1 for none; onDrawArc draws a highlight only for 0 to 3.
     */
    private int selectId = -1;
    /**
     * Dead-zone radius in dp around the center, passed through DensityUtil.dip2px before comparing
     * with the touch distance.
     */
    private static final int OFSV = 30;//固定偏移值

    public static interface OnPTZTouchLisenter {
        void onUp();

        void onDown();

        void onLeft();

        void onRight();

        void onTouchEventUp();
    }

    private OnPTZTouchLisenter mOnPTZTouchLisenter;

    /**
     * 设置默认背景和前景图片
     * drawables 0,1,2,3 右下左上点击时的图片
     * drawables2    0,1,2,3 右下左上不可点击的背景图
     * drawables3    0,1,2,3 右下左上点击后显示的扇形图
     * bgDrawable 中间圆的背景图
     */
    //按钮的默认背景图
    private BitmapDrawable bgDrawable;
    private static final int DRAWBLE_COUNT = 4;
    private BitmapDrawable[] drawables = new BitmapDrawable[DRAWBLE_COUNT];// 上下左右点击时图片
    private BitmapDrawable[] drawables2 = new BitmapDrawable[DRAWBLE_COUNT];// 上下左右不可点击图片
    private BitmapDrawable[] drawables3 = new BitmapDrawable[DRAWBLE_COUNT];// 上下左右的背景图片（扇形）
    private static final int DRAWBLE_INDEX_2 = 2;
    private static final int DRAWBLE_INDEX_3 = 3;
    /**
     * Set on the first onDraw; onTouchEvent ignores touches while it is still null.
     */
    private Bitmap bgBitmap;
    private int bgColor = Color.parseColor("#00000000");
    /**
     * Fraction of startTranY used to place the fade thresholds in doAnim.
     */
    private float alphaRate = 0.3f;
    private Rect recSrc = new Rect(), recDest = new Rect(), recArcSrc = new Rect(), recArcDest = new Rect();
    /**
     * When set, presses on that axis's sectors fire no listener callback.
     */
    private boolean notSupportLR, notSupportUD;

    //region 构造方法
    public NewUIPTZControlView(Context context) {
        this(context, null);
    }

    public NewUIPTZControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /* 实例化 */
    public NewUIPTZControlView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each drawable attribute is cast to BitmapDrawable, so each must be a bitmap resource;
        // bgDrawable and the drawables3 entries are later read as bitmaps while drawing.
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.PTZControlView);
        drawables[0] = (BitmapDrawable) array
                .getDrawable(R.styleable.PTZControlView_rightDrawable1);
        drawables[1] = (BitmapDrawable) array
                .getDrawable(R.styleable.PTZControlView_bottomDrawable1);
        drawables[2] = (BitmapDrawable) array
                .getDrawable(R.styleable.PTZControlView_leftDrawable1);
        drawables[3] = (BitmapDrawable) array
                .getDrawable(R.styleable.PTZControlView_topDrawable1);

        drawables2[0] = (BitmapDrawable) array
                .getDrawable(R.styleable.PTZControlView_rightDrawable2);
        drawables2[1] = (BitmapDrawable) array
                .getDrawable(R.styleable.PTZControlView_bottomDrawable2);
        drawables2[2] = (BitmapDrawable) array
                .getDrawable(R.styleable.PTZControlView_leftDrawable2);
        drawables2[3] = (BitmapDrawable) array
                .getDrawable(R.styleable.PTZControlView_topDrawable2);
        drawables3[0] = (BitmapDrawable) array
                .getDrawable(R.styleable.PTZControlView_rightDrawable3);
        drawables3[1] = (BitmapDrawable) array
                .getDrawable(R.styleable.PTZControlView_bottomDrawable3);
        drawables3[2] = (BitmapDrawable) array
                .getDrawable(R.styleable.PTZControlView_leftDrawable3);
        drawables3[3] = (BitmapDrawable) array
                .getDrawable(R.styleable.PTZControlView_topDrawable3);
        bgDrawable = (BitmapDrawable) array.getDrawable(R.styleable.PTZControlView_bgDrawable);
        array.recycle();

        init(context);
    }

    private void init(Context context) {
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mRoundPaint = new Paint();
        mRoundPaint.setAntiAlias(true);
        setBackgroundColor(bgColor);

    }
    //endregion

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制背景图
        onDrawBg(canvas);
        //绘制点击后的扇形图片
        onDrawArc(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int dimen = MeasureSpec.getSize(heightMeasureSpec);
        /** 如果mode为AT_MOST，则使用默认尺寸 **/
        if (mode == View.MeasureSpec.AT_MOST) {
            // Size comes from the height spec only and is used for both sides, keeping the view
            // square; an AT_MOST spec is replaced by 160 dp whatever its limit.
            dimen = DensityUtil.dip2px(160);
        }
        setMeasuredDimension(dimen, dimen);
    }

    /**
     * Enabling the animation moves the view to its hidden offset at once, so the next
     * setVisibility(VISIBLE) slides it in from there.
     */
    public void setVisibilityAnim(boolean isVisibleAnim, int startTranY) {
        this.isVisibleAnim = isVisibleAnim;
        this.startTranY = startTranY;
        setTranslationY(startTranY);
    }

    @Override
    public void setVisibility(int visibility) {
        // With the animation on, the final visibility is applied by doAnim's end listener;
        // INVISIBLE is treated as a close and ends as GONE.
        if (isVisibleAnim) {
            if (visibility == VISIBLE) {
                doAnim(true);
            } else {
                doAnim(false);
            }
        } else {
            super.setVisibility(visibility);
        }
    }

    private void doAnim(final boolean isOpen) {
        // Cancelling runs the old animator's end listener, which may set GONE; the
        // super.setVisibility(VISIBLE) below comes after it, so the new animation starts from the
        // current translationY with the view shown.
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
        }
        int startY = (int) this.getTranslationY();
        int endY;

        final int startAlphaY;
        final int endAlphaY;
        if (isOpen) {
            endY = 0;
            // Traced with startTranY 400 and alphaRate 0.3: opening gives startAlphaY 280 and
            // endAlphaY 0, so alpha stays 0 until the view rises above 280 and is 0.5 at 140;
            // closing gives 400 and 120, so alpha stays 1 below 120, is 0.5 at 260 and 0 at 400.
            startAlphaY = startTranY - (int) (startTranY * alphaRate);
            endAlphaY = 0;
        } else {
            endY = startTranY;
            startAlphaY = startTranY;
            endAlphaY = (int) (startTranY * alphaRate);
        }

        // The view has to be shown during the close animation too, or the slide-out would not be
        // drawn.
        super.setVisibility(VISIBLE);

        mValueAnimator = ValueAnimator.ofInt(startY, endY);
        mValueAnimator.setDuration(ANIM_TIME);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                             @Override
                                             public void onAnimationUpdate(ValueAnimator animation) {
                                                 int value = (int) animation.getAnimatedValue();
                                                 setTranslationY(value);

                                                 float alpha;
                                                 if (value < endAlphaY) {
                                                     alpha = 1;
                                                 } else if (value > startAlphaY) {
                                                     alpha = 0;
                                                 } else {
                                                     // Linear between the thresholds: a value equal to
                                                     // startAlphaY gives 0, one equal to endAlphaY gives
                                                     // 1.
                                                     alpha = (value - startAlphaY) * 1.0f / (endAlphaY - startAlphaY);
                                                 }
                                                 //透明度渐变
                                                 setAlpha(alpha);
                                             }
                                         }
        );

        mValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The final visibility is set here, whether the animation finished or was
                // cancelled.
                if (isOpen) {
                    NewUIPTZControlView.super.setVisibility(VISIBLE);
                } else {
                    NewUIPTZControlView.super.setVisibility(GONE);
                }
            }
        });
        mValueAnimator.start();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // end() jumps to the final value and runs the end listener, so a detached view is left at
        // its target position and visibility.
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.end();
        }
    }

    //region 角度计算

    /**
     * 根据坐标和圆心位置判断所在扇形区域(四个) 第一象限为0,顺时针 只判断与圆形PTZ的相交圆
     *
     * @param x x轴
     * @param y y轴
     * @param r 半径
     * @return -1 无，-2错误
     */
    private int whichSector(double x, double y, double r) {
        double arg = 0;// 弧度
        double angle = 0;// 角度
        // x and y are offsets in pixels from the view center.
        double mod = Math.sqrt(x * x + y * y);// 向量的模
        if (Math.abs(mod) < DensityUtil.dip2px(OFSV)) { //计算点是否落在微操作按钮
            return FAULT_RESULT;
        }
        // Screen y grows downward, so atan2 measures angles clockwise from the right; the result
        // is rounded to whole degrees and then moved into 0 to 359.
        arg = Math.atan2(y, x);
        angle = Math.round(arg / Math.PI * HALF_FULL_ANGLE);
        // 将所有坐标的角度都转为正角度
        angle = (angle >= 0) ? angle : FULL_ANGLE + angle;

        // 偏移角度
        double zeroAngle = 0D;
        // Normalizes offsetAngle into the range 0 to 360; -45 becomes 315.
        if ((offsetAngle % FULL_ANGLE) < 0) {
            zeroAngle = offsetAngle % FULL_ANGLE + FULL_ANGLE;
        } else {
            zeroAngle = offsetAngle % FULL_ANGLE;
        }

        //如果模大于半径,说明点击到圆圈外
        if (mod > 1 * r) {
            return FAULT_RESULT;
        }
        // Sector i is the open range (zeroAngle + 90i, zeroAngle + 90(i+1)); trying angle + 360 as
        // well covers ranges past 360. Example: a point straight below gives 90, which fits no
        // range, but 450 lies in (405, 495), so the result is 1, BOTTOM. A point on an exact
        // diagonal such as 45 sits on a boundary and yields -1.
        for (int i = 0; i < CHILD_SIZE; i++) {
            if (isSelect(angle, i, zeroAngle)
                    || isSelect(angle + FULL_ANGLE, i, zeroAngle)) {
                return i;
            }
        }

        return -1;
    }

    //endregion

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // bgBitmap is set only during drawing, and without a listener there is nothing to report,
        // so both cases consume the touch with no action.
        if (bgBitmap == null) {
            return true;
        }
        if (mOnPTZTouchLisenter == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The radius is half the height, matching the square size from onMeasure; the
                // sector is fixed at the press and ACTION_MOVE is not handled, so sliding the
                // finger does not change direction.
                selectId = whichSector(event.getX() - getWidth() / (float) HALF_NUM, event.getY()
                                - getHeight() / (float) HALF_NUM, getHeight() / (float) HALF_NUM);
                if (selectId == LEFT) {
                    // A disabled axis returns before invalidate and fires no callback.
                    if (notSupportLR) {
                        return true;
                    }
                    mOnPTZTouchLisenter.onLeft();
                } else if (selectId == RIGHT) {
                    if (notSupportLR) {
                        return true;
                    }
                    mOnPTZTouchLisenter.onRight();
                } else if (selectId == TOP) {
                    if (notSupportUD) {
                        return true;
                    }
                    mOnPTZTouchLisenter.onUp();
                } else if (selectId == BOTTOM) {
                    if (notSupportUD) {
                        return true;
                    }
                    mOnPTZTouchLisenter.onDown();
                }
                // Redraws so onDrawArc shows the pressed sector; a -1 or -2 result draws no
                // highlight and fires no callback.
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release or cancel clears the highlight and reports the end of the touch even
                // when the press hit no sector.
                selectId = -1;
                mOnPTZTouchLisenter.onTouchEventUp();
                invalidate();
                return true;
        }
        return true;
    }

    //region 判断是否选择
    private boolean isSelect(double angle, int index, double zeroAngle) {
        // Both bounds are strict, so an angle exactly on a sector boundary matches no sector.
        return (angle > (index) * CHILD_ANGLE + zeroAngle % FULL_ANGLE)
                && (angle < (index + 1) * CHILD_ANGLE + zeroAngle % FULL_ANGLE);
    }
    //endregion

    //region 绘制背景图
    private void onDrawBg(Canvas canvas) {
        // bgDrawable must be supplied through the bgDrawable attribute, since it is read here
        // without a check; this also sets the bitmap onTouchEvent waits for, stretched over the
        // full view bounds.
        bgBitmap = bgDrawable.getBitmap();
        recSrc.set(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight());
        recDest.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(bgBitmap, recSrc, recDest, mBgPaint);
    }
    //endregion

    //region 绘画上下左右扇形图片(点击后显示)

    /**
     * 绘制四个扇形ICON
     */
    private void onDrawArc(Canvas canvas) {
        // Each highlight is a full-size image stretched over the whole view on top of the
        // background; the array index equals the sector id (2 is LEFT, 3 is TOP).
        if (selectId == LEFT) {
            Bitmap iconBitmap = drawables3[DRAWBLE_INDEX_2].getBitmap();
            recArcSrc.set(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
            recArcDest.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(iconBitmap, recArcSrc, recArcDest, mRoundPaint);
        } else {
            // reset returns the paint to its defaults, which also clears the anti-alias flag set
            // in init.
            mRoundPaint.reset();
        }
        if (selectId == TOP) {
            Bitmap iconBitmap = drawables3[DRAWBLE_INDEX_3].getBitmap();
            recArcSrc.set(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
            recArcDest.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(iconBitmap, recArcSrc, recArcDest, mRoundPaint);
        } else {
            mRoundPaint.reset();
        }
        if (selectId == RIGHT) {
            Bitmap iconBitmap = drawables3[RIGHT].getBitmap();
            recArcSrc.set(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
            recArcDest.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(iconBitmap, recArcSrc, recArcDest, mRoundPaint);
        } else {
            mRoundPaint.reset();
        }
        if (selectId == BOTTOM) {
            Bitmap iconBitmap = drawables3[BOTTOM].getBitmap();
            recArcSrc.set(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
            recArcDest.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(iconBitmap, recArcSrc, recArcDest, mRoundPaint);
        } else {
            mRoundPaint.reset();
        }
    }
    //endregion

    public void setOnPTZTouchLisenter(OnPTZTouchLisenter onPTZTouchLisenter) {
        this.mOnPTZTouchLisenter = onPTZTouchLisenter;
    }

    /*************************************GestureDetector中的onGesture回调***********************************/

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Clears the highlight as ACTION_UP does, but without calling onTouchEventUp.
        selectId = -1;
        invalidate();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return true;
    }


    /**
     * When true, presses on the left and right sectors fire no callback.
     */
    public void setNotSupportLR(boolean notSupportLR) {
        this.notSupportLR = notSupportLR;
    }

    public void setNotSupportUD(boolean notSupportUD) {
        this.notSupportUD = notSupportUD;
    }
}
