/*
 * Lays the index entries out in equal slices of the view's height, after the padding and the
 * caller's navigationBarHeight are taken off. onDraw and onTouchEvent share that slicing, so a
 * touched letter is the one drawn at that spot. setOpenLocation rebuilds the entries and puts the
 * located-city label first when location is open, which shifts every letter's position by one.
 * currentIndex holds the highlighted entry until clearIndex resets it; lifting the finger hides
 * the overlay but keeps the highlight.
 */
package com.calverex.smart.index.select.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.index.select.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The letters down the picker's side: touching one tells the listener its section, shows it in the
 * overlay and highlights it. With location open, the located section comes first.
 */
public class SideIndexBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnIndexTouchedChangedListener {
        void onIndexChanged(String index, int position);
    }

    private final List<String> indexItems = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no entry is highlighted; the field also makes a drag report each entry only once
     * while the finger stays on it.
     */
    private int currentIndex = -1;
    private int navigationBarHeight;
    private TextView overlayTextView;
    private OnIndexTouchedChangedListener listener;

    public SideIndexBar(Context context) {
        this(context, null);
    }

    public SideIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        // Fills in the letters at construction, so the bar has entries even if setOpenLocation is
        // never called.
        setOpenLocation(false);
    }

    public void setNavigationBarHeight(int height) {
        this.navigationBarHeight = height;
    }

    public SideIndexBar setOverlayTextView(TextView overlay) {
        this.overlayTextView = overlay;
        return this;
    }

    public SideIndexBar setOnIndexChangedListener(OnIndexTouchedChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public SideIndexBar setOpenLocation(boolean openLocation) {
        indexItems.clear();
        if (openLocation) {
            indexItems.add(getContext().getString(R.string.is_located_city).replace("-", ""));
        }
        for (String letter : LETTERS) {
            indexItems.add(letter);
        }
        invalidate();
        return this;
    }

    public void clearIndex() {
        currentIndex = -1;
        invalidate();
    }

    private float itemHeight() {
        int usable = getHeight() - getPaddingTop() - getPaddingBottom() - navigationBarHeight;
        // Example: height 1000, zero padding and a navigation bar of 100 with 27 letters give
        // 900/27, about 33.3 px per entry; a negative usable height is clamped to 0.
        return indexItems.isEmpty() ? 0 : Math.max(usable, 0) / (float) indexItems.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = itemHeight();
        for (int i = 0; i < indexItems.size(); i++) {
            paint.setColor(i == currentIndex ? Color.parseColor("#FF5A28") : Color.parseColor("#666666"));
            // Places the text's middle at the middle of slice i.
            float y = getPaddingTop() + h * i + h / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(indexItems.get(i), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float h = itemHeight();
        // Before layout, or when padding and the navigation bar fill the view, there are no
        // slices, and touches get the default handling.
        if (h <= 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = (int) ((event.getY() - getPaddingTop()) / h);
                // Clamping keeps a drag beyond the ends on the first or last entry; for example,
                // y=1000 with 33.3 px slices gives 30, which is clamped to 26, the last of 27
                // letters.
                index = Math.max(0, Math.min(indexItems.size() - 1, index));
                if (index != currentIndex) {
                    currentIndex = index;
                    String item = indexItems.get(index);
                    if (overlayTextView != null) {
                        overlayTextView.setVisibility(VISIBLE);
                        overlayTextView.setText(item);
                    }
                    if (listener != null) {
                        listener.onIndexChanged(item, index);
                    }
                    invalidate();
                }
                // Returning true on the down event claims the gesture, so the moves and the up
                // that follow arrive here.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (overlayTextView != null) {
                    overlayTextView.setVisibility(GONE);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
