package com.calverex.smart.camera.panelimpl.dialog.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.calverex.smart.camera.panelimpl.R;
import com.calverex.smart.camera.panelimpl.base.util.DensityUtil;

/**
 * Draws a rounded dark background, a grey ring with a white arc that grows clockwise from 12
 * o'clock, and a text line below the ring. At 100 a completion icon replaces the ring.
 */
public class CircularProgressBar extends View {

    /**
     * Current progress.
     */
    private float progress = 0f;

    private Paint backgroundPaint;
    private Paint progressPaint;
    private Paint foregroundPaint;
    private Paint textPaint;
    /**
     * The stroke width of progress.
     */
    private float strokeWidth = DensityUtil.dip2px(2f);
    private int backgroundCorner = DensityUtil.dip2px(8f);
    /**
     * The main progress view color.
     */
    private int progressColor = Color.WHITE;
    /**
     * The background progress view color.
     */
    private int progressBgColor = Color.argb(255, 83, 83, 83);
    /**
     * The background color.
     */
    private int backgroundColor = Color.argb(225, 30, 30, 30);
    /**
     * The radius of progress circle.
     */
    private int radius = DensityUtil.dip2px(20f);
    private boolean hideText;
    private RectF rectF;
    private String textStr;
    private float textSize;
    private int textColor = Color.WHITE;
    /**
     * Canvas angles start at 3 o'clock and grow clockwise, so -90 starts the arc at 12 o'clock.
     */
    private int startAngle = -90;

    public CircularProgressBar(Context context) {
        super(context);
        init(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        rectF = new RectF();

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        // Progress paint
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        // Background paint
        foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        foregroundPaint.setColor(progressBgColor);
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStrokeWidth(strokeWidth);

        textSize = DensityUtil.sp2px(context, 14f);

        //Text
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rectF.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rectF, backgroundCorner, backgroundCorner, backgroundPaint);
        float progressTxtHeight = 0f;
        if (!hideText) {
            progressTxtHeight = textSize;
        }
        // When text is shown, the ring is lifted by textSize so the ring and text stay near the
        // middle. Example: 100 px tall view, radius 20, textSize 14 gives ring top 50-14-20=16 and
        // bottom 56.
        rectF.set(getWidth() / 2f - radius, getHeight() / 2f - progressTxtHeight - radius,
                getWidth() / 2f + radius, getHeight() / 2f - progressTxtHeight + radius);
        // setProgress clamps to 0..100, so this else branch runs only at exactly 100.
        if (progress < 100) {
            canvas.drawOval(rectF, foregroundPaint);
            //The degree of circle of current progress
            float sweep = progress * 360f / 100f;
            canvas.drawArc(rectF, startAngle, sweep, false, progressPaint);
        } else {
            try {
                // The icon is decoded on each draw at 100 and recycled right after, and it is
                // scaled into the ring bounds. A decode or draw failure is only logged, so onDraw
                // does not throw.
                temp = BitmapFactory.decodeResource(getResources(), R.drawable.progress_complete_icon);
                mSrcRect = new Rect(0, 0, temp.getWidth(), temp.getHeight());
                canvas.drawBitmap(temp, mSrcRect, rectF, progressPaint);
                temp.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (hideText) {
            return;
        }
        // Without custom text, show the current progress
        String text = textStr;
        if (TextUtils.isEmpty(text)) {
            // Float concatenation keeps the decimal, so 50 shows as "50.0%".
            text = progress + "%";
        }
        int len = (int) textPaint.measureText(text, 0, text.length());
        // The baseline sits radius + textSize below the vertical centre. Example: height 100,
        // radius 20, textSize 14 gives y = 84. The measured width centres the text horizontally.
        canvas.drawText(text, getWidth() / 2 - len / 2, getHeight() / 2 + radius + textSize, textPaint);
    }

    private ObjectAnimator objectAnimator;
    private Rect mSrcRect;
    private Bitmap temp;

    /**
     * @return progress (progress)
     */
    public float getProgress() {
        return progress;
    }

    /**
     * Set progress (current progress).
     *
     * @param progress The progress of circular progress view.
     */
    public void setProgress(float progress) {
        // The stored value is always within 0..100. Example: -5 becomes 0 and 130 becomes 100.
        if (progress < 0) {
            this.progress = 0;
        } else if (progress > 100) {
            this.progress = 100;
        } else {
            this.progress = progress;
        }
        invalidate();
    }

    /**
     * Set progress text.
     *
     * @param txt The progress text.
     */
    public void setText(String txt) {
        // This does not invalidate, so the new text appears on the next draw. Null or empty text
        // falls back to the percentage.
        textStr = txt;
    }

    /**
     * @return current progress stroke width.
     */
    public float getProgressBarWidth() {
        return strokeWidth;
    }

    /**
     * To set the progress stroke width.
     *
     * @param progressBarWidth The width of stroke.
     */
    public void setProgressBarWidth(float progressBarWidth) {
        this.strokeWidth = progressBarWidth;
        foregroundPaint.setStrokeWidth(progressBarWidth);
        progressPaint.setStrokeWidth(progressBarWidth);
        requestLayout();
        invalidate();
    }

    /**
     * @return the progress color.
     */
    public int getColor() {
        return this.progressColor;
    }

    /**
     * Set the progress color.
     *
     * @param color Color of progress bar.
     */
    public void setColor(int color) {
        this.progressColor = color;
        progressPaint.setColor(color);
        invalidate();
        requestLayout();  //Because it should recalculate its bounds
    }

    /**
     * Hidden Text
     *
     * @param hide progress text
     */
    public void hideProgressText(boolean hide) {
        // This does not invalidate. Hiding the text also moves the ring back to the exact centre
        // on the next draw.
        this.hideText = hide;
    }


    /**
     * @return Get background color
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Set background color of progress view.
     *
     * @param backgroundColor Background of circular progress view.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        // This does not call super, so only the rounded fill paint changes and the View's own
        // background drawable is untouched.
        this.backgroundColor = backgroundColor;
        backgroundPaint.setColor(backgroundColor);
        invalidate();
        requestLayout();  //Because it should recalculate its bounds
    }

    /**
     * Set progress with animation (duration 1.5s by default)
     *
     * @param progress The progress it should animate to it.
     */
    public void setProgressWithAnimation(float progress) {
        // The default duration is 1500 ms.
        setProgressWithAnimation(progress, 1500);
    }

    /**
     * Set progress with animation.
     *
     * @param progress The progress it should animate to it.
     * @param duration The length of the animation, in milliseconds.
     */
    public void setProgressWithAnimation(float progress, int duration) {
        // With a single value, the animator reads the start value through getProgress(). Each
        // frame goes through setProgress(float), so frames are clamped and redrawn.
        objectAnimator = ObjectAnimator.ofFloat(this, "progress", progress);
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops the animator from driving setProgress on a view that is no longer
        // attached.
        if (objectAnimator != null) {
            objectAnimator.cancel();
            objectAnimator = null;
        }
        super.onDetachedFromWindow();
        temp = null;
    }


}
