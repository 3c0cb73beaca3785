// Stand-in for the PatternLocker library (jitpack only): a 3x3 grid of dots; a finger drawn across
// it hits dots (indexes 0..8, row by row) and the listener hears start, change, complete.
package com.github.ihsg.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, this stub reads no styling attributes and draws only the nine dots, with no
 * line joining the hit ones.
 */
public class PatternLockerView extends View {
    private final List<Integer> hits = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternChangeListener listener;

    public PatternLockerView(Context context) {
        this(context, null);
    }

    public PatternLockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternChangedListener(OnPatternChangeListener listener) {
        this.listener = listener;
    }

    public void clearHitState() {
        hits.clear();
        invalidate();
        if (listener != null) listener.onClear(this);
    }

    /** Index of the dot under (x, y), or -1. */
    private int dotAt(float x, float y) {
        float cw = getWidth() / 3f, ch = getHeight() / 3f;
        if (cw <= 0 || ch <= 0) return -1;
        int col = (int) (x / cw), row = (int) (y / ch);
        if (col < 0 || col > 2 || row < 0 || row > 2) return -1;
        float dx = x - (col + 0.5f) * cw, dy = y - (row + 0.5f) * ch;
        float r = Math.min(cw, ch) / 3f;
        return dx * dx + dy * dy <= r * r ? row * 3 + col : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                hits.clear();
                if (listener != null) listener.onStart(this);
                hit(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                hit(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                hit(event.getX(), event.getY());
                if (listener != null) listener.onComplete(this, new ArrayList<>(hits));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void hit(float x, float y) {
        int i = dotAt(x, y);
        if (i >= 0 && !hits.contains(i)) {
            hits.add(i);
            invalidate();
            if (listener != null) listener.onChange(this, new ArrayList<>(hits));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = getWidth() / 3f, ch = getHeight() / 3f, r = Math.min(cw, ch) / 6f;
        for (int i = 0; i < 9; i++) {
            paint.setColor(hits.contains(i) ? Color.rgb(0x1e, 0x6f, 0xd9) : Color.GRAY);
            canvas.drawCircle((i % 3 + 0.5f) * cw, (i / 3 + 0.5f) * ch, r, paint);
        }
    }
}
