/*
 * Draws a rounded horizontal progress bar: a themed background track, a gradient-filled part whose
 * width grows with progress, and optionally a moving radial highlight. setCurrentProgress animates
 * mProgress to the target over 700 ms. When animation is supported, it also starts an
 * ObjectAnimator that moves flowRect from 0 to the filled width. Each frame of that animator
 * builds a new RadialGradient centred on flowRect, and onDraw uses it as the flow paint's shader.
 * onSizeChanged stores the size and creates flowRect and the fill shader, so the highlight cannot
 * start before layout. stopAnim and detaching from the window end the highlight animator and drop
 * it.
 */
package com.calverex.smart.ota.ui.kit.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.ota.ui.kit.R;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.theme.config.util.ColorUtil;

public class DynamicProgressBar extends View {
    private int leftPadding = 0;
    private int rightPadding = 0;

    private int mWidth;
    private int mHeight;
    /**
     * Written by the progress animator's update callback, and read by onDraw and setFlowAnim.
     */
    private volatile int mProgress;
    private int mMin = 0;
    /**
     * The range only sets the width of one unit as mMax - mMin. Progress itself is not offset by
     * mMin.
     */
    private int mMax = 100;
    private RectF rectF;
    /**
     * Created on the first draw; after that only its right edge is updated.
     */
    private RectF currentRect;
    private Paint progressPaint;    //进度条画笔
    private Paint flowPaint;    //流光画笔
    private Paint backgroundPaint;    //底部背景条画笔
    private ValueAnimator progressAnimator;

    private int startColor;
    private int endColor;

    /**
     * Null until the highlight animator's first frame, so the flow paint has no shader before
     * then.
     */
    private RadialGradient radialGradient;

    /**
     * 流光的区域
     */
    private AnimRectF flowRect;
    /**
     * While non-null, setFlowAnim will not create another animator; stopAnim or detaching clears
     * it.
     */
    ObjectAnimator objectAnimator;
    private boolean isSupportAnim;
    private int animEndColor;
    private int animStartColor;

    /**
     * Without attributes the colors come from resources and the range stays 0 to 100.
     */
    public DynamicProgressBar(Context context) {
        super(context);
        isSupportAnim = true;
        startColor = ContextCompat.getColor(context, R.color.ota_progress_start_color);
        endColor = ContextCompat.getColor(context, R.color.ota_progress_end_color);
        init();
    }

    public DynamicProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        isSupportAnim = true;
        Resources.Theme theme = context.getTheme();
        // Recycled inside init(TypedArray) once the values are read.
        TypedArray array = theme.obtainStyledAttributes(attrs, R.styleable.DynamicProgressBar, 0, 0);
        init(array);
    }

    public DynamicProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isSupportAnim = true;
        Resources.Theme theme = context.getTheme();
        TypedArray array = theme.obtainStyledAttributes(attrs, R.styleable.DynamicProgressBar, defStyleAttr, 0);
        init(array);
    }

    private void init(TypedArray ta) {
        if (ta != null) {
            // A missing attribute falls back to 100 and 0, and to the resource colors.
            mMax = ta.getInt(R.styleable.DynamicProgressBar_max, 100);
            mMin = ta.getInt(R.styleable.DynamicProgressBar_min, 0);
            startColor = ta.getColor(R.styleable.DynamicProgressBar_gradientFromColor, ContextCompat.getColor(getContext(), R.color.ota_progress_start_color));
            endColor = ta.getColor(R.styleable.DynamicProgressBar_gradientEndColor, ContextCompat.getColor(getContext(), R.color.ota_progress_end_color));
            ta.recycle();
        }
        init();
    }

    private void init() {

        // These default highlight colors can be replaced by the setters below; a change shows in
        // gradients built after it.
        animStartColor = Color.parseColor("#D0FFFFFF");
        animEndColor = Color.parseColor("#40FFFFFF");
        initBackgroundPaint();
        initProgressPaint();
        initFlowPaint();
    }

    /**
     * If support animation.
     *
     * @param supportAnim if support
     */
    public void setSupportAnim(boolean supportAnim) {
        isSupportAnim = supportAnim;
    }

    private void initProgressPaint() {
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);
    }

    private void initBackgroundPaint() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(ThingTheme.INSTANCE.B1().getN7());
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setStrokeWidth(1f);
    }

    /**
     * 设置默认的背景画笔
     */
    public void setDefaultBackgroundPaint() {
        backgroundPaint.setColor(ThingTheme.INSTANCE.B1().getN7());
        invalidate();
    }

    public void setErrorBackground() {
        // Theme color M2 at 10% alpha; setDefaultBackgroundPaint restores N7.
        int color = ColorUtil.INSTANCE.colorWithAlpha(ThingTheme.INSTANCE.getM2(), 0.1f);
        backgroundPaint.setColor(color);
        invalidate();
    }

    private void initFlowPaint() {
        flowPaint = new Paint();
        flowPaint.setStyle(Paint.Style.FILL);
        flowPaint.setColor(Color.parseColor("#FFFFFF"));
    }

    public void setAnimStartColor(int color) {
        animStartColor = color;
    }

    public void setAnimEndColor(int color) {
        animEndColor = color;
    }

    public void setMax(int max) {
        // There is no redraw here, and a running highlight animator keeps its current travel
        // length.
        this.mMax = max;
    }

    public int getMax() {
        return mMax;
    }

    /**
     * Set the gradient color for progress bar
     *
     * @param startColor color for start
     * @param endColor   color for end
     */
    public void setGradientColor(int startColor, int endColor) {
        // Built from the current size, which is 0 before layout. onSizeChanged rebuilds the shader
        // from the stored startColor and endColor.
        this.startColor = startColor;
        this.endColor = endColor;
        LinearGradient linearGradient = new LinearGradient(leftPadding, mHeight / 2, mWidth - rightPadding, mHeight / 2, startColor, endColor, Shader.TileMode.REPEAT);
        progressPaint.setShader(linearGradient);
        invalidate();
    }


    public void setCurrentProgress(final int progress) {
        // This runs before mProgress changes, so a bar still at 0 gets its highlight only from the
        // update listener below.
        if (isSupportAnim) {
            setFlowAnim();
        }
        if (progressAnimator != null) {
            // Cancelling lets an interrupted animation continue from the value mProgress has
            // reached, rather than two animators writing it.
            progressAnimator.cancel();
        }
        // From 20 to 60, for example, the animator yields values from 20 up to 60 over 700 ms.
        progressAnimator = ValueAnimator.ofInt(mProgress, progress);
        progressAnimator.setDuration(700);
        progressAnimator.setTarget(mProgress);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (int) animation.getAnimatedValue();
                if (isSupportAnim) {
                    // Once mProgress leaves 0, this creates the highlight a single time;
                    // updateAnimLen then stretches its travel to the target width.
                    setFlowAnim();
                    updateAnimLen(progress);
                }
                postInvalidate();
            }
        });
        progressAnimator.start();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setMin(int min) {
        this.mMin = min;
    }

    public int getMin() {
        return mMin;
    }

    /**
     * Set the anim after progress has changed
     */
    public void setFlowAnim() {
        // No highlight at zero progress, and only one animator at a time.
        if (mProgress == 0) {
            return;
        }
        if (objectAnimator != null) {
            return;
        }
        if (flowRect == null) {
            return;
        }
        // The per-unit width is kept fractional before multiplying. Width 250 with a range of 100
        // gives 2.5, so progress 50 maps to 125. The range must not be zero.
        int maxLength = (int) (mWidth / (float) (mMax - mMin) * mProgress);
        L.d("rect", "maxAnimLen:" + maxLength + " width:" + mWidth);
        if (objectAnimator == null) {
            // ObjectAnimator drives the "location" property through a setLocation(float) setter on
            // AnimRectF.
            objectAnimator = ObjectAnimator.ofFloat(flowRect, "location", 0, (mWidth / (float) (mMax - mMin) * mProgress));
        }
        L.d("rect", "flowRect left:" + flowRect.left + "  right:" + flowRect.right);
        // The animation repeats forever, restarting from 0 each second.
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
        objectAnimator.setDuration(1000);
        objectAnimator.start();

        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //每当移动一次，圆心的位置改变
                radialGradient = new RadialGradient((flowRect.left + flowRect.right) / 2, mHeight / 2f, 100, animStartColor, animEndColor, Shader.TileMode.MIRROR);
                postInvalidate();
            }
        });
    }

    private void updateAnimLen(int progress){
        // Width 300, range 100 and progress 80 give 300 / 100 * 80 = 240 as the new end of travel.
        int expectAnimLen = (int) (mWidth / (float) (mMax - mMin) * progress);
        if(objectAnimator != null){
            objectAnimator.setFloatValues(0, expectAnimLen);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
        // The gradient spans leftPadding to mWidth - rightPadding; both are 0, so it covers the
        // full width.
        LinearGradient linearGradient = new LinearGradient(leftPadding, mHeight / 2, mWidth - rightPadding, mHeight / 2, startColor, endColor, Shader.TileMode.REPEAT);
        progressPaint.setShader(linearGradient);
        // flowRect starts with zero width at the left and spans the full height.
        flowRect = new AnimRectF(0, 0, 0, mHeight);
        rectF = new RectF(0, 0, mWidth, mHeight);
    }

    public void stopAnim() {
        if (objectAnimator != null) {
            if (objectAnimator.isRunning()) {
                // The animator is ended and cleared, so setFlowAnim can create a new one
                // afterwards.
                objectAnimator.end();
            }
            objectAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制底层
        if (rectF == null) {
            // A fallback for a draw that comes before onSizeChanged.
            rectF = new RectF(0, 0, mWidth, mHeight);
        }
        // A corner radius of half the height gives fully round ends; integer division makes a
        // height of 25 give 12.
        canvas.drawRoundRect(rectF, mHeight / 2, mHeight / 2, backgroundPaint);
        if (currentRect == null) {
            currentRect = new RectF(0, 0, ((mWidth / (float) (mMax - mMin)) * mProgress), mHeight);
        } else {
            // Width 300, range 0 to 100 and progress 40 give a right edge of 300 / 100 * 40 = 120.
            currentRect.right = (mWidth / (float) (mMax - mMin)) * mProgress;
        }

        canvas.drawRoundRect(currentRect, mHeight / 2, mHeight / 2, progressPaint);

        if (isSupportAnim) {
            flowPaint.setShader(radialGradient);
            // The highlight is drawn after the fill, so it appears over it.
            canvas.drawRect(flowRect, flowPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (objectAnimator != null) {
            // Ending the endless repeat when the view leaves the window, and clearing the
            // reference, lets a later setFlowAnim start a fresh animator.
            objectAnimator.end();
            objectAnimator = null;
        }
    }
}
