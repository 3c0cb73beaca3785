package com.calverex.smart.uispecs.component.recyclerView.swipe;

/**
 * Fills the left and right swipe menus of the rows of one view type.
 */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
