package com.calverex.smart.uispecs.component.recyclerView.swipe.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * {@link OnItemMoveListener} that is also told when a move has been laid out.
 */
public interface OnItemMoveExtListener extends OnItemMoveListener {
    void onItemMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos,
                     RecyclerView.ViewHolder target, int toPos, int x, int y);
}
