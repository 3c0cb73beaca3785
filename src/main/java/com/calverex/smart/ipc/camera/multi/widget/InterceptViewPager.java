/*
 * A ViewPager that pages only while canScroll is true and no temporary block is set. The temporary
 * block ends by itself: dispatchTouchEvent clears it on every ACTION_UP or ACTION_CANCEL, after
 * that event has been dispatched. While paging is off, the pager neither intercepts nor handles
 * touches, so the events reach its children.
 */
package com.calverex.smart.ipc.camera.multi.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The multi-view pager: paging can be switched off (while the page's controls are disabled) or
 * held off until the finger that started a long press is lifted.
 */
public class InterceptViewPager extends ViewPager {

    private boolean canScroll = true;
    /**
     * Set when a long press starts, and cleared automatically when that gesture ends.
     */
    private boolean tempForbidScroll;

    public InterceptViewPager(Context context) {
        super(context);
    }

    public InterceptViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setTempForbidScroll(boolean tempForbidScroll) {
        this.tempForbidScroll = tempForbidScroll;
    }

    private boolean scrollable() {
        return canScroll && !tempForbidScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is dispatched first, so the final up or cancel event is still blocked; the
        // flag is cleared only afterwards.
        boolean handled = super.dispatchTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            tempForbidScroll = false;
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so while paging is off ViewPager's own intercept logic is never
        // called and it never starts tracking a drag.
        return scrollable() && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable() && super.onTouchEvent(ev);
    }
}
