/*
 * ViewPager whose swiping can be switched off: while scrollEnabled is false, both touch hooks
 * return false without calling the superclass. Touches then pass on to the children, and pages
 * change only when code selects them.
 */
package com.calverex.smart.appshell.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A page container that swipes only while scrolling is enabled; tabs change pages otherwise.
 */
public class NoScrollViewPager extends SmartCacheViewPager {

    private boolean scrollEnabled = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit matters: when swiping is disabled, super is never called, so the pager
        // never starts tracking a drag.
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }
}
