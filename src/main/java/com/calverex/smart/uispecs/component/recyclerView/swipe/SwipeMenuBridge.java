package com.calverex.smart.uispecs.component.recyclerView.swipe;

/**
 * What a swipe menu tap hands its listener: the side ({@link SwipeMenuRecyclerView#LEFT_DIRECTION}
 * or {@link SwipeMenuRecyclerView#RIGHT_DIRECTION}), the menu item's index, the row's adapter
 * position, and a way to close the open menu.
 */
public class SwipeMenuBridge {

    private final SwipeMenuLayout mLayout;
    private final int mDirection;
    private final int mPosition;
    private final int mAdapterPosition;

    SwipeMenuBridge(SwipeMenuLayout layout, int direction, int position, int adapterPosition) {
        mLayout = layout;
        mDirection = direction;
        mPosition = position;
        mAdapterPosition = adapterPosition;
    }

    public int getDirection() {
        return mDirection;
    }

    public int getPosition() {
        return mPosition;
    }

    public int getAdapterPosition() {
        return mAdapterPosition;
    }

    public void closeMenu() {
        mLayout.smoothCloseMenu();
    }
}
