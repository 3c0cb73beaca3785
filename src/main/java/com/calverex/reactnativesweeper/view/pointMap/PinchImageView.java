/*
 * Keeps one Matrix as the image's transform and changes it in place. Pinches scale it around the
 * fingers' focus, one-finger moves translate it, and scaleByPoint resets it. Each change goes
 * through setImageMatrix, which only has an effect because the scale type is MATRIX. Touch events
 * reach the ScaleGestureDetector first, and its callback zooms, before the action switch handles
 * dragging.
 */
package com.calverex.reactnativesweeper.view.pointMap;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that the user zooms with two fingers and drags with one. The zoom stays between 1 and
 * the maximum scale; a drag stops where the limit rect (image coordinates) would leave the view.
 */
public class PinchImageView extends AppCompatImageView {
    private final Matrix matrix = new Matrix();
    private final RectF limitRect = new RectF();
    private float maxScale = 4f;
    private float lastX;
    private float lastY;
    private final ScaleGestureDetector scaleDetector;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    /**
     * Reads only the X scale entry, so this equals the zoom only while nothing rotates the image
     * or scales its axes unequally.
     */
    public float getCurrentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** The part of the image (image coordinates) that must stay in the view while dragging. */
    public void setLimitRectF(float left, float right, float top, float bottom) {
        // The parameters arrive as left, right, top, bottom and are reordered for RectF.set.
        limitRect.set(left, top, right, bottom);
    }

    /** Zooms to the given scale and centres the view on the image point (x, y). */
    public void scaleByPoint(float scale, float x, float y) {
        float target = Math.max(1f, Math.min(scale, maxScale));
        matrix.setScale(target, target);
        // For example, scale 2, a 1000x800 view and point (100, 50) give a translation of (300,
        // 300), which maps the point to (500, 400), the view's centre.
        matrix.postTranslate(getWidth() / 2f - x * target, getHeight() / 2f - y * target);
        setImageMatrix(matrix);
    }

    private void zoom(float factor, float focusX, float focusY) {
        float current = getCurrentScale();
        float target = Math.max(1f, Math.min(current * factor, maxScale));
        // Scaling by target/current lands the matrix exactly on target. For example, current 3.5
        // and factor 1.5 give 5.25, which is clamped to the default max of 4, so the post scale is
        // 4/3.5.
        matrix.postScale(target / current, target / current, focusX, focusY);
        setImageMatrix(matrix);
    }

    private void drag(float dx, float dy) {
        if (!limitRect.isEmpty()) {
            RectF shown = new RectF(limitRect);
            matrix.mapRect(shown);
            // Each axis is blocked whole, not clamped: with the right edge at 20 and dx -30, the x
            // move is dropped entirely.
            if (shown.right + dx < 0 || shown.left + dx > getWidth()) {
                dx = 0;
            }
            if (shown.bottom + dy < 0 || shown.top + dy > getHeight()) {
                dy = 0;
            }
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    drag(event.getX() - lastX, event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Follows the finger that stays down, so the next one-finger move does not jump by
                // the distance between the fingers.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            default:
                break;
        }
        // Consumes every event, which keeps the later moves coming to this view.
        return true;
    }
}
