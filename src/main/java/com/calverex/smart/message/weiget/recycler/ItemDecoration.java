/*
 * Draws a divider drawable under each visible item of a RecyclerView that uses a linear layout
 * manager. The divider and the layout direction are fixed when the decoration is built. onDraw
 * walks the on-screen positions, and drawDrawableMiddle places the divider just below each item's
 * bottom margin, as tall as the drawable's intrinsic height.
 */
package com.calverex.smart.message.weiget.recycler;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.message.R;

public class ItemDecoration extends RecyclerView.ItemDecoration {
    private final RecyclerView mRecyclerView;
    private final LinearLayoutManager layoutManager;
    private final int layoutDirection;
    private final Drawable mMiddleDivider;

    public ItemDecoration(RecyclerView mRecyclerView, LinearLayoutManager layoutManager) {
        this.mRecyclerView = mRecyclerView;
        this.layoutManager = layoutManager;
        // The direction is read once here, so a later change of layout direction is not seen by
        // onDraw.
        this.layoutDirection = mRecyclerView.getLayoutManager().getLayoutDirection();
        mMiddleDivider = ContextCompat.getDrawable(mRecyclerView.getContext(), R.drawable.personal_recycler_menu_decoration);
    }

    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // No space is reserved, so the divider is drawn over the area directly below each item
        // instead of into an added gap.
        outRect.set(0, 0, 0, 0);
    }

    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int header = this.layoutManager.findFirstVisibleItemPosition();
        // Positions are walked from the first visible one, one per attached child: with first
        // visible 4 and 6 children, positions 4 through 9 are checked.
        int size = this.layoutManager.getChildCount();
        for (int i = 0; i < size; ++i) {
            View view = this.mRecyclerView.getLayoutManager().findViewByPosition(header + i);
            if (view != null) {
                // Only left-to-right layouts get dividers. In right-to-left nothing is drawn.
                if (this.layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                    this.drawDrawableMiddle(c, view);
                }
            }
        }
    }

    private void drawDrawableMiddle(Canvas c, View view) {
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The divider spans the item's full width and starts just below its bottom margin.
        this.mMiddleDivider.setBounds(view.getLeft(), view.getBottom() + p.bottomMargin, view.getRight(), view.getBottom() + p.bottomMargin + this.mMiddleDivider.getIntrinsicHeight());
        this.drawDrawable(c, this.mMiddleDivider);
    }

    private void drawDrawable(Canvas c, Drawable drawable) {
        drawable.draw(c);
    }

}
