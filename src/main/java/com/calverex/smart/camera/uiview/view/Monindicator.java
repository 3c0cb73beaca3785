/*
 * Draws five bars. While shown and attached, it redraws itself every 150 ms with the frame counter
 * stepped, so the bar heights cycle.
 */
package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The talk indicator: a row of bars that rise and fall while it is shown (the phone's microphone
 * is open).
 */
public class Monindicator extends View {
    private static final int BARS = 5;
    private static final long FRAME_MILLIS = 150;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int frame;

    public Monindicator(Context context) {
        this(context, null);
    }

    public Monindicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF2EBD59);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The width is split into ten slots. Bar i spans slots 2i+0.5 to 2i+1.5, leaving half a
        // slot at each edge and one slot between bars.
        float barWidth = getWidth() / (BARS * 2f);
        for (int i = 0; i < BARS; i++) {
            // Bar heights range from 44% to 100% of the view. For example, at frame 0 bar 1 gets
            // (0+2)%5=2, so 0.3+0.7*3/5 = 0.72.
            float level = 0.3f + 0.7f * (((frame + i * 2) % BARS) + 1) / BARS;
            float height = getHeight() * level;
            float left = barWidth * (i * 2 + 0.5f);
            canvas.drawRect(left, (getHeight() - height) / 2, left + barWidth, (getHeight() + height) / 2, paint);
        }
        // Queuing the next frame from onDraw stops the loop once the view is hidden or detached.
        if (getVisibility() == VISIBLE && isAttachedToWindow()) {
            frame++;
            postInvalidateDelayed(FRAME_MILLIS);
        }
    }
}
