/*
 * Adds horizontal gaps around RecyclerView items: a left gap before each item and a right gap
 * after the last one.
 */
package com.calverex.smart.ipc.camera.doorbellpanel.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int rightSpace;
    private int leftSpace;

    public SpacesItemDecoration(int right, int left) {
        this.rightSpace = right;
        this.leftSpace = left;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent != null) {
            int position = parent.getChildAdapterPosition(view);
            if (parent.getAdapter() != null) {
                int mItemCount = parent.getAdapter().getItemCount();

                // With 4 items, only position 3 gets the right gap, which closes off the row's
                // end.
                if (position == mItemCount - 1) {
                    outRect.right = rightSpace;
                }
            }
        }
        // This is set even when the parent or its adapter is null.
        outRect.left = leftSpace;
    }


}
