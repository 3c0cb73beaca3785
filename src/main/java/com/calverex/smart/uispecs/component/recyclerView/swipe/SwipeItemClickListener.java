package com.calverex.smart.uispecs.component.recyclerView.swipe;

import android.view.View;

/**
 * A tap on a row of a {@link SwipeMenuRecyclerView} (not on its menu).
 */
public interface SwipeItemClickListener {
    void onItemClick(View itemView, int position);
}
