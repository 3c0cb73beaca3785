/*
 * Keeps a checked flag and a draw progress from 0 to 1. setChecked changes the flag at once, tells
 * the listener and runs a 200 ms animator from the current progress to the target, redrawing on
 * each frame. onDraw reads both values: the outline colour follows the flag, while the fill's
 * alpha and the length of the check mark follow progress. The two-argument form with anim false
 * skips the animator and jumps progress straight to its end value.
 */
package com.calverex.smart.uispecs.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.calverex.smart.theme.ThingTheme;

/**
 * A round check box: a tap toggles it, the check mark grows in (and the fill fades in) over a
 * short animation, and the listener is told of each change.
 */
public class CheckBoxWithAnim extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckBoxWithAnim checkBox, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mark = new Path();
    private boolean checked;
    /**
     * Drawn state, 0 for unchecked and 1 for fully checked; during an animation it lags behind the
     * flag.
     */
    private float progress;
    private OnCheckedChangeListener listener;
    private ValueAnimator animator;
    private boolean hasStroke = true;
    /**
     * Null until setStrokeColor is called; onDraw then falls back to grey.
     */
    private Integer strokeColor;

    public CheckBoxWithAnim(Context context) {
        this(context, null);
    }

    public CheckBoxWithAnim(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckBoxWithAnim(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        // A tap goes through setChecked, so it animates and notifies just like a call from code.
        setOnClickListener(v -> setChecked(!checked));
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Setting the state it already has returns here, so there is no animation and no second
        // listener call.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        animateTo(checked ? 1f : 0f);
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    /** Sets the state with or without the animation (a recycled list row sets it at once). */
    public void setChecked(boolean checked, boolean anim) {
        if (anim) {
            setChecked(checked);
            return;
        }
        // The running animator is cancelled first; otherwise its later frames would overwrite the
        // progress set below.
        if (animator != null) {
            animator.cancel();
        }
        progress = checked ? 1f : 0f;
        invalidate();
        // Progress and redraw are applied even when the flag is unchanged, which finishes a
        // half-run animation; the listener hears only a real change.
        if (this.checked != checked) {
            this.checked = checked;
            if (listener != null) {
                listener.onCheckedChanged(this, checked);
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        // Starting from the current progress means a reversal part-way, for example at 0.6,
        // animates from 0.6 back to 0 rather than from 1.
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(200);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** Whether the unchecked circle's outline is drawn. */
    public void setHasStroke(boolean hasStroke) {
        this.hasStroke = hasStroke;
        invalidate();
    }

    /** The unchecked circle's outline colour (grey until set). */
    public void setStrokeColor(int color) {
        this.strokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // Pulls the radius in by 2 px so the 2 px stroke is not clipped at the edge; a 48 × 48
        // view gets a radius of 22.
        float radius = size / 2f - 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        int main = ThingTheme.INSTANCE.getM1();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        paint.setColor(checked ? main : strokeColor != null ? strokeColor : Color.GRAY);
        // When checked, the outline is always drawn in the main colour; when unchecked with the
        // stroke turned off, no outline is drawn.
        if (checked || hasStroke) {
            canvas.drawCircle(cx, cy, radius, paint);
        }
        if (progress > 0f) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(main);
            // The fill's alpha follows progress: 0.5 gives 127.
            paint.setAlpha((int) (255 * progress));
            canvas.drawCircle(cx, cy, radius, paint);
            // Alpha is reset before the mark is drawn so the white mark stays opaque.
            paint.setAlpha(255);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(size / 10f);
            paint.setColor(Color.WHITE);
            mark.reset();
            // The start point is fixed and the other two points scale with progress, so the mark
            // grows out from its left end, reaching cx + 0.45·radius at progress 1.
            mark.moveTo(cx - radius * 0.45f, cy);
            mark.lineTo(cx - radius * 0.1f, cy + radius * 0.35f * progress);
            mark.lineTo(cx + radius * 0.45f * progress, cy - radius * 0.3f * progress);
            canvas.drawPath(mark, paint);
        }
    }
}
