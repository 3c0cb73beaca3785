package com.calverex.smart.uispecs.component.recyclerView.swipe.touch;

import androidx.recyclerview.widget.RecyclerView;

/** An item of a SwipeMenuRecyclerView starts or ends being dragged (ItemTouchHelper.ACTION_STATE_*). */
public interface OnItemStateChangedListener {

    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);
}
