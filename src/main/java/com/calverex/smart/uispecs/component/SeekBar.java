/*
 * Keeps its range, step, progress and display options in fields, and onDraw paints everything from
 * them on each pass. Touches on DOWN, MOVE and UP map x through progressAt to a value on a whole
 * step, then pass it to updateProgress, which clamps, stores, redraws and notifies. The track is
 * inset by the thumb radius at both ends, and onMeasure reserves the bubble's height above the
 * thumb when the indicator is enabled. The bubble shows while floaterShowing is set: a drag sets
 * it, and showFloater also sets floaterHeld, which keeps the bubble up after the finger lifts.
 * getIndicatorText chooses between the transformer's string, a percent, or a number shifted by
 * scale decimal places with the unit appended.
 */
package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.math.BigDecimal;

/**
 * The value slider of the setting and player screens: a track from min to max in steps, the filled
 * part (scrubber) up to the thumb, and an indicator bubble above the thumb that shows the value
 * (through a {@link NumericTransformer}, with scale and unit, or as a percent) while it is dragged
 * or while {@link #showFloater()} holds it up.
 */
public class SeekBar extends View {

    /** Told of each progress change (fromUser when it comes from a drag) and of drag start and end. */
    public interface OnProgressChangeListener {
        /**
         * fromUser is true for changes from touch and false for changes made from code.
         */
        void onProgressChanged(SeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    /** Maps the progress to the value the indicator shows, as a number or as text. */
    public abstract static class NumericTransformer {
        public abstract int transform(int value);

        public String transformToString(int value) {
            return String.valueOf(value);
        }

        public boolean useStringTransform() {
            return false;
        }
    }

    private static class DefaultNumericTransformer extends NumericTransformer {
        @Override
        public int transform(int value) {
            return value;
        }
    }

    /** progressType 1: the value is a percent. */
    private static final int PROGRESS_TYPE_PERCENT = 1;

    private int min = 0;
    private int max = 100;
    private int progress = 0;
    private int step = 1;
    /**
     * Number of decimal places shown; the transformed value is read as an unscaled decimal.
     */
    private int scale = 0;
    private String unit = "";
    private int progressType = 0;
    private NumericTransformer numericTransformer = new DefaultNumericTransformer();
    private OnProgressChangeListener listener;

    private boolean indicatorPopupEnabled = true;
    private boolean floaterShowing;
    /**
     * Set only by showFloater; at the end of a drag it is copied back into floaterShowing, so a
     * held bubble stays while a bubble raised by the drag alone goes.
     */
    private boolean floaterHeld;
    private boolean dragging;

    private int trackColor = Color.LTGRAY;
    private int scrubberColor = 0xFF1E88E5;
    private int thumbColor = 0xFF1E88E5;
    private int thumbPressedColor = 0xFF1565C0;
    private int rippleColor = 0x331E88E5;
    private int indicatorTextColor = Color.WHITE;
    private Drawable bgDrawable;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;

    public SeekBar(Context context) {
        this(context, null);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * density);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    public int getMin() {
        return min;
    }

    public int getStep() {
        return step;
    }

    public int getProgressType() {
        return progressType;
    }

    /**
     * Raises max so that min ≤ max holds, then re-clamps the progress; the listener hears that as
     * not from the user.
     */
    public void setMin(int min) {
        this.min = min;
        if (max < min) {
            max = min;
        }
        setProgress(progress);
    }

    public int getMax() {
        return max;
    }

    /**
     * Lowers min so that min ≤ max holds, then re-clamps the progress as setMin does.
     */
    public void setMax(int max) {
        this.max = max;
        if (min > max) {
            min = max;
        }
        setProgress(progress);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    /**
     * Sets the progress (kept within min..max); the listener hears it as not from the user. The
     * bar moves at once whether or not {@code animate} asks for a slide.
     */
    public void setProgress(int progress, boolean animate) {
        updateProgress(progress, false);
    }

    public void setStep(int step) {
        // A floor of 1 keeps progressAt from dividing by zero; the current progress is not snapped
        // to the new step.
        this.step = Math.max(step, 1);
    }

    public void setScale(int scale) {
        this.scale = Math.max(scale, 0);
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit == null ? "" : unit;
        invalidate();
    }

    public void setProgressType(int progressType) {
        this.progressType = progressType;
        invalidate();
    }

    public NumericTransformer getNumericTransformer() {
        return numericTransformer;
    }

    public void setNumericTransformer(NumericTransformer transformer) {
        // Null falls back to the identity transformer, so getIndicatorText always has one to call.
        numericTransformer = transformer != null ? transformer : new DefaultNumericTransformer();
        invalidate();
    }

    public void setIndicatorPopupEnabled(boolean enabled) {
        indicatorPopupEnabled = enabled;
        if (!enabled) {
            floaterShowing = false;
            floaterHeld = false;
        }
        // Layout is requested because the bubble height that onMeasure reserves depends on this
        // flag.
        requestLayout();
        invalidate();
    }

    public void setThumbColor(int color, int pressedColor) {
        thumbColor = color;
        thumbPressedColor = pressedColor;
        invalidate();
    }

    public void setTrackColor(int color) {
        trackColor = color;
        invalidate();
    }

    public void setScrubberColor(int color) {
        scrubberColor = color;
        invalidate();
    }

    public void setRippleColor(int color) {
        rippleColor = color;
        invalidate();
    }

    public void setIndicatorTextColor(int color) {
        indicatorTextColor = color;
        invalidate();
    }

    /** A drawable drawn along the track under the scrubber (a colour scale, for example). */
    public void setBgDrawable(Drawable drawable) {
        bgDrawable = drawable;
        invalidate();
    }

    /** Shows the indicator bubble (when the indicator popup is enabled) until {@link #hideFloater()}. */
    public void showFloater() {
        if (indicatorPopupEnabled) {
            floaterShowing = true;
            floaterHeld = true;
            invalidate();
        }
    }

    public void hideFloater() {
        floaterShowing = false;
        floaterHeld = false;
        invalidate();
    }

    /** The text of the indicator for the current progress. */
    public String getIndicatorText() {
        // A string transform takes priority over both percent and scale.
        if (numericTransformer.useStringTransform()) {
            return numericTransformer.transformToString(progress);
        }
        int value = numericTransformer.transform(progress);
        if (progressType == PROGRESS_TYPE_PERCENT) {
            return value + "%";
        }
        // Example: value 2550, scale 2 and unit "V" give "25.50V"; with scale 0 they give "2550V".
        String number = scale > 0 ? BigDecimal.valueOf(value, scale).toPlainString() : String.valueOf(value);
        return number + unit;
    }

    private void updateProgress(int value, boolean fromUser) {
        int clamped = Math.max(min, Math.min(max, value));
        boolean changed = clamped != progress;
        progress = clamped;
        invalidate();
        // A set from code always notifies, even with no change; a touch notifies only when the
        // stepped value changes, so moves within one step stay silent.
        if (listener != null && (changed || !fromUser)) {
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    private float thumbRadius() {
        return 10 * density;
    }

    private float bubbleHeight() {
        return indicatorPopupEnabled ? 28 * density : 0;
    }

    private float trackStart() {
        return getPaddingLeft() + thumbRadius();
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    private float thumbX() {
        // When max equals min the fraction is 0, which puts the thumb at the track start and
        // avoids dividing by zero.
        float fraction = max == min ? 0 : (progress - min) / (float) (max - min);
        return trackStart() + fraction * (trackEnd() - trackStart());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the bubble, plus the thumb's diameter, plus 2 dp, plus vertical padding; at
        // density 2 with the popup enabled that is 56 + 40 + 4 = 100 px before padding.
        int height = (int) (bubbleHeight() + 2 * thumbRadius() + 2 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track's centre line sits one thumb radius plus 1 dp above the bottom padding, which
        // leaves the top free for the bubble.
        float cy = getHeight() - getPaddingBottom() - thumbRadius() - density;
        float half = 2 * density;
        if (bgDrawable != null) {
            // The background drawable is twice as tall as the track (8 dp against 4 dp), centred
            // on the same line.
            bgDrawable.setBounds((int) trackStart(), (int) (cy - half * 2), (int) trackEnd(), (int) (cy + half * 2));
            bgDrawable.draw(canvas);
        }
        paint.setColor(trackColor);
        rect.set(trackStart(), cy - half, trackEnd(), cy + half);
        canvas.drawRoundRect(rect, half, half, paint);
        paint.setColor(scrubberColor);
        // The scrubber runs from the track start to the thumb's centre.
        rect.set(trackStart(), cy - half, thumbX(), cy + half);
        canvas.drawRoundRect(rect, half, half, paint);
        if (dragging) {
            paint.setColor(rippleColor);
            canvas.drawCircle(thumbX(), cy, thumbRadius() * 1.6f, paint);
        }
        paint.setColor(dragging ? thumbPressedColor : thumbColor);
        canvas.drawCircle(thumbX(), cy, thumbRadius(), paint);
        if (floaterShowing && indicatorPopupEnabled) {
            String text = getIndicatorText();
            // Half the bubble's width: half the text width plus 6 dp of side room.
            float w = paint.measureText(text) / 2 + 6 * density;
            paint.setColor(thumbPressedColor);
            rect.set(thumbX() - w, getPaddingTop(), thumbX() + w, getPaddingTop() + bubbleHeight() - 4 * density);
            canvas.drawRoundRect(rect, 4 * density, 4 * density, paint);
            paint.setColor(indicatorTextColor);
            // The baseline is shifted by the mean of ascent and descent so the text sits centred
            // vertically in the bubble.
            canvas.drawText(text, thumbX(), rect.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, so the touch is neither handled nor consumed.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                if (indicatorPopupEnabled) {
                    floaterShowing = true;
                }
                updateProgress(progressAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateProgress(progressAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // UP and CANCEL both apply the event's x as the final value before the drag ends.
                updateProgress(progressAt(event.getX()), true);
                // Returns the bubble to whatever showFloater or hideFloater last set.
                floaterShowing = floaterHeld;
                invalidate();
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The progress under x, on a whole step from min. */
    private int progressAt(float x) {
        float span = trackEnd() - trackStart();
        // The fraction is clamped to 0..1, so a finger past either end gives min or max; a span of
        // 0 or less, in a view narrower than two thumbs, gives 0.
        float fraction = span <= 0 ? 0 : Math.max(0, Math.min(1, (x - trackStart()) / span));
        // Example: min 0, max 100, step 10 and fraction 0.34 give 3.4 steps, which rounds to 3, so
        // the value is 30.
        int steps = Math.round(fraction * (max - min) / step);
        // Caps a rounded-up last step when the range is not a multiple of the step: with max 95
        // and step 10, fraction 1 rounds 9.5 up to 10, giving 100, which is capped to 95.
        return Math.min(max, min + steps * step);
    }
}
