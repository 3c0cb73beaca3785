/*
 * Reserves space under each row of a RecyclerView and paints a filled rectangle into it. The
 * Builder collects colour, thickness in pixels, a margin used on both sides and whether the last
 * row keeps its divider, then hands itself to the private constructor. getItemOffsets and onDraw
 * both ask hasDivider, so the gap left and the line painted always agree.
 */
package com.calverex.smart.uispecs.component.recyclerView.decorator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal divider line under the rows of a vertical list: colour, thickness, side margins and
 * whether the last row gets one too.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mSize;
    private final int mMargin;
    private final boolean mShowLastDivider;

    private HorizontalDividerItemDecoration(Builder builder) {
        mPaint.setColor(builder.color);
        mSize = builder.size;
        mMargin = builder.margin;
        mShowLastDivider = builder.showLastDivider;
    }

    /**
     * A child with NO_POSITION (being removed, or not yet bound) gets neither gap nor line.
     * Otherwise only the last adapter item is skipped, unless showLastDivider was set. Example:
     * with 5 items, positions 0 to 3 get a divider and position 4 does not.
     */
    private boolean hasDivider(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        return position != RecyclerView.NO_POSITION && (mShowLastDivider || position < state.getItemCount() - 1);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Only the bottom inset is set, so each divider sits between its row and the next one.
        outRect.set(0, 0, 0, hasDivider(view, parent, state) ? mSize : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The line spans the list's inner width minus the margin on each side. Example: width 400,
        // padding 16 on each side and margin 10 give a line from x 26 to 364.
        int left = parent.getPaddingLeft() + mMargin;
        int right = parent.getWidth() - parent.getPaddingRight() - mMargin;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent, state)) {
                // The line starts at the child's bottom edge, inside the gap that getItemOffsets
                // left under it.
                int top = child.getBottom();
                c.drawRect(left, top, right, top + mSize, mPaint);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private int color = 0xFFE5E5E5;
        private int size = 1;
        private int margin;
        private boolean showLastDivider;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder color(@ColorInt int color) {
            this.color = color;
            return this;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        /**
         * Resolves the dimension to whole pixels when this is called, which needs the context
         * given to the Builder.
         */
        public Builder sizeResId(@DimenRes int sizeId) {
            return size(context.getResources().getDimensionPixelSize(sizeId));
        }

        /** The same margin on the left and the right of the line. */
        public Builder marginResId(@DimenRes int marginId) {
            margin = context.getResources().getDimensionPixelSize(marginId);
            return this;
        }

        public Builder showLastDivider() {
            showLastDivider = true;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
