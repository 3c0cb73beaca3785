/*
 * Computes per-item offsets for a RecyclerView from one inner spacing and four outer edge
 * spacings, picking a branch by layout manager type. GridLayoutManager is tested before
 * LinearLayoutManager because it extends LinearLayoutManager. Inner spacing goes only on the
 * leading side (top or left) of an item that follows a neighbour. Outer spacings apply to the
 * first and last row or column only when mIncludeEdge is true, and setOutSpacing forces that on.
 * Layout managers outside the three handled types get no offsets.
 */
package com.ty.treeow.utlis;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 为RecyclerView设置item间距
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private boolean mIncludeEdge;
    /**
     * The gap between neighbours is applied wholly as a top or left offset on the later item, not
     * split across both items.
     */
    private int mInSpacing;

    private int mOutLeftSpacing;
    private int mOutTopSpacing;
    private int mOutRightSpacing;
    private int mOutBottomSpacing;

    public SpacingDecoration() {
        this(0);
    }

    public SpacingDecoration(int inSpacing) {
        this(0, inSpacing, false);
    }

    /**
     * @param outSpacing  外间距
     * @param inSpacing   内间距
     * @param includeEdge 是否包含外间距
     */
    public SpacingDecoration(int outSpacing, int inSpacing, boolean includeEdge) {
        mIncludeEdge = includeEdge;
        mInSpacing = inSpacing;
        mOutLeftSpacing = outSpacing;
        mOutTopSpacing = outSpacing;
        mOutRightSpacing = outSpacing;
        mOutBottomSpacing = outSpacing;
    }

    /**
     * Also turns edges on, so the per-side values take effect even when the object was built
     * without includeEdge.
     */
    public void setOutSpacing(int left, int top, int right, int bottom) {
        mIncludeEdge = true;
        mOutLeftSpacing = left;
        mOutTopSpacing = top;
        mOutRightSpacing = right;
        mOutBottomSpacing = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call zeroes outRect, so any side not assigned below stays 0.
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);

        int itemCount = parent.getAdapter().getItemCount();

        // A view whose position is beyond the adapter's count keeps the zero offsets.
        if (position >= itemCount) return;

        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            getItemOffsetForGrid(outRect, manager, position, itemCount);

        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) parent.getLayoutManager();
            getItemOffsetForStagger(outRect, view, manager, position, itemCount);

        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) parent.getLayoutManager();
            getItemOffsetsForLinear(outRect, manager, position, itemCount);
        }


    }

    private void getItemOffsetsForLinear(Rect outRect, LinearLayoutManager lm, int position, int itemCount) {
        if (lm.getOrientation() == LinearLayoutManager.HORIZONTAL) {
            // In a horizontal list, outer top and bottom go on every item, and inner spacing is
            // the left gap of each item after the first.
            outRect.top = mIncludeEdge ? mOutTopSpacing : 0;
            outRect.bottom = mIncludeEdge ? mOutBottomSpacing : 0;

            if (position > 0) {
                outRect.left = mInSpacing;
            }
            if (mIncludeEdge) {
                // With edges on, the first item's left becomes the outer left. A single-item list
                // (itemCount 1) gets both the outer left and the outer right.
                if (position == 0) {
                    outRect.left = mOutLeftSpacing;
                }
                if (position == (itemCount - 1)) {
                    outRect.right = mOutRightSpacing;
                }
            }
        } else {
            // The vertical case mirrors the horizontal one. For example, inSpacing 1 with no edges
            // and three items gives top offsets 0, 1, 1 and zero everywhere else.
            outRect.left = mIncludeEdge ? mOutLeftSpacing : 0;
            outRect.right = mIncludeEdge ? mOutRightSpacing : 0;

            if (position > 0) {
                outRect.top = mInSpacing;
            }
            if (mIncludeEdge) {
                if (position == 0) {
                    outRect.top = mOutTopSpacing;
                }
                if (position == (itemCount - 1)) {
                    outRect.bottom = mOutBottomSpacing;
                }
            }
        }
    }

    private void getItemOffsetForGrid(Rect outRect, GridLayoutManager lm, int position, int itemCount) {
        int spanCount = lm.getSpanCount();
        // Columns are taken as position % spanCount, so each item counts as one cell: with 3
        // spans, position 4 is column 1.
        int column = position % spanCount;

        getGridItemOffsets(outRect, position, itemCount, column, spanCount, lm.getOrientation());
    }

    private void getItemOffsetForStagger(Rect outRect, View view, StaggeredGridLayoutManager lm, int position, int itemCount) {
        int spanCount = lm.getSpanCount();
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

        // Staggered items read their actual span index from their layout params, because position
        // % spanCount does not give their column.
        int column = lp.getSpanIndex();

        getGridItemOffsets(outRect, position, itemCount, column, spanCount, lm.getOrientation());
    }

    private void getGridItemOffsets(Rect outRect, int position, int itemCount, int column, int spanCount, int orientation) {
        if (orientation == StaggeredGridLayoutManager.HORIZONTAL) {
            if (position < spanCount) {
                outRect.left = mIncludeEdge ? mOutLeftSpacing : 0;
            }
            // (itemCount-1)/spanCount*spanCount is the first position of the last line. For 7
            // items in 3 spans it is 6/3*3 = 6, so only position 6 gets the trailing outer edge.
            if (position >= (itemCount - 1) / spanCount * spanCount) {
                outRect.right = mIncludeEdge ? mOutRightSpacing : 0;
            }
            if (position >= spanCount) {
                outRect.left = mInSpacing;
            }
            if (column == 0) {
                outRect.top = mIncludeEdge ? mOutTopSpacing : 0;
            }
            if (column == (spanCount - 1)) {
                outRect.bottom = mIncludeEdge ? mOutBottomSpacing : 0;
            }
            if (column > 0) {
                outRect.top = mInSpacing;
            }
        } else {
            // In a vertical grid, the first spanCount positions get the outer top and later rows
            // take the inner gap as top. Column 0 gets the outer left, and other columns take the
            // inner gap as left.
            if (position < spanCount) {
                outRect.top = mIncludeEdge ? mOutTopSpacing : 0;
            }
            if (position >= (itemCount - 1) / spanCount * spanCount) {
                outRect.bottom = mIncludeEdge ? mOutBottomSpacing : 0;
            }
            if (position >= spanCount) {
                outRect.top = mInSpacing;
            }
            if (column == 0) {
                outRect.left = mIncludeEdge ? mOutLeftSpacing : 0;
            }
            if (column == (spanCount - 1)) {
                // With spanCount 1, column 0 is also the last column, so it gets both the outer
                // left and the outer right.
                outRect.right = mIncludeEdge ? mOutRightSpacing : 0;
            }
            if (column > 0) {
                outRect.left = mInSpacing;
            }
        }
    }
}
