// Stand-in for the wheel picker library com.weigan.loopview (not on Maven Central): a vertical
// wheel of text items; a drag moves the selection by whole rows and tells the listener where it
// settled.
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {
    private static final int VISIBLE_ROWS = 5;

    private final List<String> items = new ArrayList<>();
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private OnItemSelectedListener listener;
    private boolean loop = true;
    private int selected;
    private float downY;
    private int downSelected;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(16);
        centerPaint.setColor(0xff313131);
        outerPaint.setColor(0xffafafaf);
        dividerPaint.setColor(0xffd5d5d5);
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        selected = items.isEmpty() ? 0 : Math.min(selected, items.size() - 1);
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setNotLoop() {
        loop = false;
    }

    public void setInitPosition(int position) {
        if (position >= 0 && position < items.size()) {
            selected = position;
            invalidate();
        }
    }

    /** Moves the wheel to that item (an index outside the list throws). */
    public void setCurrentPosition(int position) {
        if (position < 0 || position >= items.size()) {
            throw new IndexOutOfBoundsException("position " + position + " of " + items.size());
        }
        selected = position;
        invalidate();
    }

    public int getSelectedItem() {
        return selected;
    }

    /** The text size in scaled pixels. */
    public void setTextSize(float size) {
        float px = size * getResources().getDisplayMetrics().scaledDensity;
        centerPaint.setTextSize(px);
        outerPaint.setTextSize(px);
        requestLayout();
    }

    public void setCenterTextColor(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void setOuterTextColor(int color) {
        outerPaint.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    private float rowHeight() {
        return centerPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (rowHeight() * VISIBLE_ROWS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float row = rowHeight();
        float center = getHeight() / 2f;
        canvas.drawLine(0, center - row / 2, getWidth(), center - row / 2, dividerPaint);
        canvas.drawLine(0, center + row / 2, getWidth(), center + row / 2, dividerPaint);
        for (int offset = -VISIBLE_ROWS / 2; offset <= VISIBLE_ROWS / 2; offset++) {
            int index = indexAt(selected + offset);
            if (index < 0) {
                continue;
            }
            Paint paint = offset == 0 ? centerPaint : outerPaint;
            String text = items.get(index);
            canvas.drawText(text, (getWidth() - paint.measureText(text)) / 2,
                    center + offset * row + paint.getTextSize() / 3, paint);
        }
    }

    /** The item index shown at that position of the wheel, -1 for none. */
    private int indexAt(int position) {
        int n = items.size();
        if (loop) {
            return ((position % n) + n) % n;
        }
        return position >= 0 && position < n ? position : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downSelected = selected;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The selection follows the finger only, and on lift it stays on the rounded row;
                // the library's wheel keeps scrolling with inertia after a fling before it reports
                // an item.
                int rows = Math.round((downY - event.getY()) / rowHeight());
                int position = downSelected + rows;
                selected = loop ? indexAt(position) : Math.max(0, Math.min(items.size() - 1, position));
                invalidate();
                if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
                    listener.onItemSelected(selected);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
