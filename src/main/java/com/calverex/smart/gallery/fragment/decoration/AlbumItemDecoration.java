/*
 * Reserves room under each row of a RecyclerView and paints one divider drawable there.
 * getItemOffsets leaves a gap the height of the drawable's intrinsic height below every item.
 * onDraw fills that gap for each attached child, spanning the parent's width minus its side
 * padding.
 */
package com.calverex.smart.gallery.fragment.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the divider drawable under each album row.
 */
public class AlbumItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;

    public AlbumItemDecoration(Context context, @DrawableRes int divider) {
        // getDrawable is nullable, so both callbacks check for null and then reserve and draw
        // nothing.
        mDivider = ContextCompat.getDrawable(context, divider);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.bottom = mDivider == null ? 0 : mDivider.getIntrinsicHeight();
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The divider starts at the child's bottom edge, so it fills the gap that
            // getItemOffsets reserved below that child.
            int top = child.getBottom();
            mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                    top + mDivider.getIntrinsicHeight());
            mDivider.draw(c);
        }
    }
}
