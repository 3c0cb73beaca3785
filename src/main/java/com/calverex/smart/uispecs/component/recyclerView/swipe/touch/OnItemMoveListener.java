package com.calverex.smart.uispecs.component.recyclerView.swipe.touch;

import androidx.recyclerview.widget.RecyclerView;

/** A dragged item of a SwipeMenuRecyclerView passes over another, or is swiped away. */
public interface OnItemMoveListener {

    /** True when the item may move to the target's place (the listener moved it in its data). */
    boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder);

    void onItemDismiss(RecyclerView.ViewHolder srcHolder);
}
