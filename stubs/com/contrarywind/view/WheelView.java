// Stand-in for the Android-PickerView wheel library (jcenter only): shows the selected item with
// its neighbours; a drag up or down moves the selection one item a row and tells the listener.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private int current;
    private boolean cyclic = true;
    private float downY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setCurrentItem(int currentItem) {
        this.current = currentItem;
        invalidate();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** Moves the selection by steps items (wrapping when cyclic) and reports it. */
    public void scrollBy(int steps) {
        int n = count();
        if (n == 0 || steps == 0) return;
        int next = current + steps;
        next = cyclic ? ((next % n) + n) % n : Math.max(0, Math.min(n - 1, next));
        if (next == current) return;
        current = next;
        invalidate();
        if (listener != null) listener.onItemSelected(current);
    }

    private float rowHeight() {
        return paint.getTextSize() * 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // The library's WheelView follows the finger and keeps spinning after a fling.
                // This stub moves nothing during the drag. When the finger lifts, it jumps by the
                // distance dragged in whole rows: an 80 px drag up with 36 px rows gives
                // round(2.22) = 2 items forward.
                scrollBy(Math.round((downY - event.getY()) / rowHeight()));
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        if (n == 0) return;
        float cy = getHeight() / 2f, row = rowHeight();
        for (int d = -2; d <= 2; d++) {
            int i = current + d;
            if (cyclic) i = ((i % n) + n) % n; else if (i < 0 || i >= n) continue;
            paint.setColor(d == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(adapter.getItem(i)), getWidth() / 2f, cy + d * row + paint.getTextSize() / 3, paint);
        }
    }
}
