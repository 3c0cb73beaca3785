package com.calverex.smart.uispecs.component.recyclerView.swipe;

import android.view.View;

/** A tap on an item of a SwipeMenuRecyclerView. */
public interface SwipeItemClickListener {

    void onItemClick(View itemView, int position);
}
