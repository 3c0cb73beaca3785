/*
 * Reserves a strip below every row except the last adapter item and paints it in the paint's
 * colour across the row's width. Offsets and drawing use the same last-item test, so the painted
 * strip fills exactly the reserved gap.
 */
package com.calverex.smart.uispecs.component.recyclerView.swipe.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider of one colour below each row but the last.
 */
public class DefaultItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mDividerHeight;

    public DefaultItemDecoration(@ColorInt int color) {
        // The default height is one raw pixel, not one dp.
        this(color, 1);
    }

    public DefaultItemDecoration(@ColorInt int color, int dividerHeight) {
        mPaint.setColor(color);
        mDividerHeight = dividerHeight;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With 5 items, positions 0 to 3 get a bottom gap and position 4 gets 0; a view with no
        // adapter position (-1) is below 4 and so keeps a gap.
        outRect.set(0, 0, 0, position < state.getItemCount() - 1 ? mDividerHeight : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The same last-item test as getItemOffsets, so nothing is drawn where no space was
            // reserved.
            if (parent.getChildAdapterPosition(child) >= state.getItemCount() - 1) {
                continue;
            }
            int bottom = child.getBottom();
            // getBottom ignores translation, so during item animations the strip stays at the
            // row's laid-out edge.
            c.drawRect(child.getLeft(), bottom, child.getRight(), bottom + mDividerHeight, mPaint);
        }
    }
}
