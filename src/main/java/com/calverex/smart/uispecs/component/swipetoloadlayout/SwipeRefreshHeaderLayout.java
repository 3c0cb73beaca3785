package com.calverex.smart.uispecs.component.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Header of a pull-to-refresh layout: the layout tells it each step of a pull (prepare, move,
 * release, refresh, complete, reset). The steps do nothing here; a header overrides those it shows.
 */
public class SwipeRefreshHeaderLayout extends FrameLayout {

    public SwipeRefreshHeaderLayout(Context context) {
        super(context);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** A pull begins. */
    public void onPrepare() {
    }

    /** The pull is y pixels down; isComplete once the refresh has finished and the header goes back. */
    public void onMove(int y, boolean isComplete, boolean automatic) {
    }

    /** The finger left past the refresh distance. */
    public void onRelease() {
    }

    /** The refresh runs. */
    public void onRefresh() {
    }

    /** The refresh has finished. */
    public void onComplete() {
    }

    /** The header is back at rest. */
    public void onReset() {
    }
}
