/*
 * Corner marks are drawn on every frame. Once resetScannerStart records a start time, onDraw also
 * places the laser from the time passed since then, modulo SWEEP_MILLIS, and asks for the next
 * animation frame. That keeps the sweep looping without an animator. Before the first reset only
 * the corners are drawn and no redraw loop runs.
 */
package com.calverex.smart.camera.uiview.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scan frame over the picture being identified: four corner marks and a laser line that
 * sweeps from the top to the bottom, again and again, once the scan starts.
 */
public class IdentificationScanView extends View {
    /**
     * Time for one sweep from the top to the bottom.
     */
    private static final long SWEEP_MILLIS = 1500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int frameCornerColor = Color.WHITE;
    private int laserColor = Color.WHITE;
    /**
     * Negative means the scan has not started, so no laser is drawn.
     */
    private long scanStart = -1;

    public IdentificationScanView(Context context) {
        super(context);
    }

    public IdentificationScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IdentificationScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFrameCornerColor(int color) {
        frameCornerColor = color;
        invalidate();
    }

    public void setLaserColor(int color) {
        laserColor = color;
        invalidate();
    }

    /** The laser starts again from the top. */
    public void resetScannerStart() {
        scanStart = System.currentTimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        // Marks are 3 dp thick, and each arm is one eighth of the shorter side.
        float stroke = getResources().getDisplayMetrics().density * 3;
        float len = Math.min(w, h) / 8f;
        paint.setColor(frameCornerColor);
        // Each corner is two bars, one along the edge and one down the side, starting at the same
        // corner point.
        canvas.drawRect(0, 0, len, stroke, paint);
        canvas.drawRect(0, 0, stroke, len, paint);
        canvas.drawRect(w - len, 0, w, stroke, paint);
        canvas.drawRect(w - stroke, 0, w, len, paint);
        canvas.drawRect(0, h - stroke, len, h, paint);
        canvas.drawRect(0, h - len, stroke, h, paint);
        canvas.drawRect(w - len, h - stroke, w, h, paint);
        canvas.drawRect(w - stroke, h - len, w, h, paint);
        if (scanStart < 0) {
            return;
        }
        // For example, 2000 ms after the start, 2000 % 1500 = 500, which gives a progress of 1/3.
        float progress = ((System.currentTimeMillis() - scanStart) % SWEEP_MILLIS) / (float) SWEEP_MILLIS;
        // Using h - stroke keeps the line inside the view; with h = 900 and stroke = 9, a progress
        // of 1/3 puts it at y = 297.
        float y = progress * (h - stroke);
        paint.setColor(laserColor);
        canvas.drawRect(stroke, y, w - stroke, y + stroke / 2, paint);
        // Schedules the next frame, so the laser keeps moving for as long as the view is drawn.
        postInvalidateOnAnimation();
    }
}
