package com.calverex.smart.uispecs.component.swipetoloadlayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A list's pull to refresh, as SwipeToLoadLayout takes it.
 */
public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
}
