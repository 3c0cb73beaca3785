package com.calverex.smart.camera.uiview.slideunlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slide-to-unlock track: the thumb follows the finger along the track; let go at the end and the
 * listener is told (once, until reset), anywhere else and the thumb goes back to the start.
 */
public class SlideUnlockView extends View {

    public interface OnSwipeUnlockListener {
        void onSwipeUnlock();
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnSwipeUnlockListener listener;
    private float thumbX;
    private boolean dragging;
    private boolean unlocked;

    public SlideUnlockView(Context context) {
        this(context, null);
    }

    public SlideUnlockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideUnlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(Color.argb(0x66, 0xff, 0xff, 0xff));
        thumbPaint.setColor(Color.WHITE);
    }

    public void setOnSwipeUnlockListener(OnSwipeUnlockListener listener) {
        this.listener = listener;
    }

    /** The thumb back at the start, ready to unlock again. */
    public void reset() {
        thumbX = 0;
        dragging = false;
        unlocked = false;
        invalidate();
    }

    private float thumbSize() {
        return getHeight();
    }

    private float maxX() {
        return Math.max(0, getWidth() - thumbSize());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (unlocked || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = event.getX() <= thumbX + thumbSize();
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    thumbX = Math.min(maxX(), Math.max(0, event.getX() - thumbSize() / 2));
                    invalidate();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && event.getAction() == MotionEvent.ACTION_UP && thumbX >= maxX()) {
                    unlocked = true;
                    if (listener != null) {
                        listener.onSwipeUnlock();
                    }
                } else {
                    thumbX = 0;
                }
                dragging = false;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, r, r, trackPaint);
        canvas.drawCircle(thumbX + r, r, r, thumbPaint);
    }
}
