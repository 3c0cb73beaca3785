/*
 * Sets up RecyclerViews with a scale-in-from-bottom item animator and supplies a decoration that
 * adds a fixed gap after each item. The two init methods differ only in whether the view is told
 * that its size is fixed. The decoration factory converts dp to pixels once, when the decoration
 * is created.
 */
package com.calverex.stencil.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.sdk.ThingSdk;

import jp.wasabeef.recyclerview.animators.ScaleInBottomAnimator;

public class RecyclerViewUtils {
    public static void initRecycler(RecyclerView mRecyclerView) {
        // A fixed size lets RecyclerView skip re-measuring itself when the adapter contents
        // change. Use initRecyclerWithoutFixed if the list's own size must follow its item count.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.getItemAnimator().setAddDuration(300);
        mRecyclerView.getItemAnimator().setRemoveDuration(300);
        mRecyclerView.getItemAnimator().setMoveDuration(300);
        mRecyclerView.getItemAnimator().setChangeDuration(300);
        mRecyclerView.setItemAnimator(new ScaleInBottomAnimator());
    }

    public static void initRecyclerWithoutFixed(RecyclerView mRecyclerView) {
        mRecyclerView.getItemAnimator().setAddDuration(300);
        mRecyclerView.getItemAnimator().setRemoveDuration(300);
        mRecyclerView.getItemAnimator().setMoveDuration(300);
        mRecyclerView.getItemAnimator().setChangeDuration(300);
        mRecyclerView.setItemAnimator(new ScaleInBottomAnimator());
    }

    public static RecyclerView.ItemDecoration addSpaceItemDecorationForHorizontal(int space) {
        // space is in dp and is converted through the application context; for example, 8 dp on a
        // density-2 screen gives a 16 px gap.
        return new SpaceItemDecoration(ThingUtil.dip2px(ThingSdk.getApplication(), space));
    }

    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the right edge is set. The other sides stay zero because RecyclerView clears
            // the rect before asking each decoration, so every item, including the last, gets the
            // gap after it.
            outRect.right = space;
        }
    }
}
