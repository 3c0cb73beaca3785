package com.calverex.smart.uispecs.component.recyclerView.swipe;

/**
 * A tap on a swipe menu item; the bridge tells which row, which side and which item.
 */
public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge);
}
