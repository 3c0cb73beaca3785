package com.calverex.smart.uispecs.component.swipetoloadlayout;

import com.calverex.smart.uispecs.component.SwipeToLoadLayout;

/**
 * Loading a list's next page, as SwipeToLoadLayout takes it.
 */
public interface OnLoadMoreListener extends SwipeToLoadLayout.OnLoadMoreListener {
}
