/*
 * Splits a fixed pixel gap among the columns of a grid so that every cell ends up the same width.
 * getItemOffsets shifts the adapter position past the header items and finds the cell's column. It
 * then gives the cell left and right shares of the gap, and the shares of two neighbours add up to
 * one full gap. With the edge flag, the outer edges also get a full gap.
 */
package com.calverex.smart.gallery.fragment.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps (px) between the grid's cells; the first headerCount items are left as they are,
 * and includeEdge also puts the gap on the outer edges.
 */
public class GalleryItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpanCount;
    private final int mSpacing;
    private final int mHeaderCount;
    private final boolean mIncludeEdge;

    public GalleryItemDecoration(int spanCount, int spacing, int headerCount, boolean includeEdge) {
        // Clamped to at least 1 so the modulo and divisions below never divide by zero.
        mSpanCount = Math.max(1, spanCount);
        mSpacing = spacing;
        mHeaderCount = headerCount;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view) - mHeaderCount;
        if (position < 0) {
            return;
        }
        int column = position % mSpanCount;
        if (mIncludeEdge) {
            // With edges, spanCount 3 and spacing 30 give column 0 left 30 and right 10, column 1
            // left 20 and right 20, and column 2 left 10 and right 30; each pair of neighbours
            // meets at 10+20=30.
            outRect.left = mSpacing - column * mSpacing / mSpanCount;
            outRect.right = (column + 1) * mSpacing / mSpanCount;
            if (position < mSpanCount) {
                outRect.top = mSpacing;
            }
            outRect.bottom = mSpacing;
        } else {
            // Without edges, spanCount 3 and spacing 30 give column 0 left 0 and right 20, column
            // 1 left 10 and right 10, and column 2 left 20 and right 0, so the outer edges stay
            // flush.
            outRect.left = column * mSpacing / mSpanCount;
            outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount;
            if (position >= mSpanCount) {
                outRect.top = mSpacing;
            }
        }
    }
}
