/*
 * Wraps another swipe item click listener so that only one click is passed on per second; clicks
 * in between are dropped.
 */
package com.calverex.smart.family.widget;

import android.view.View;

import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeItemClickListener;

public class SwipeItemDebouncedClickListener implements SwipeItemClickListener {
    SwipeItemClickListener swipeItemclickListener;
    private boolean isDebouncedClicked = false;

    public SwipeItemDebouncedClickListener (SwipeItemClickListener swipeItemclickListener) {
          this.swipeItemclickListener = swipeItemclickListener;
    }

    @Override
    public void onItemClick(final View view, int position) {
        if (!isDebouncedClicked) {
            // The reset is scheduled before the wrapped listener runs. The flag is shared by all
            // positions, so a click on any item blocks clicks on every item for one second.
            view.postDelayed(() -> isDebouncedClicked = false, 1000L);
            swipeItemclickListener.onItemClick(view, position);
            isDebouncedClicked = true;
        }
    }
}
