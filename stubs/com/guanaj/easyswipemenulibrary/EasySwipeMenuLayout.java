// Stand-in for the EasySwipeMenuLayout library (jitpack only): a row whose first child is the
// content and whose other children are a menu, shown when the row is swiped left and hidden again
// when it is swiped right.
package com.guanaj.easyswipemenulibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class EasySwipeMenuLayout extends LinearLayout {
    private float downX;
    private boolean open;

    public EasySwipeMenuLayout(Context context) {
        this(context, null);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showMenu(false);
    }

    public void showMenu(boolean show) {
        open = show;
        for (int i = 1; i < getChildCount(); i++) getChildAt(i).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public boolean isMenuOpen() {
        return open;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downX = ev.getX();
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > getWidth() / 8f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            if (dx < -getWidth() / 8f) showMenu(true);
            else if (dx > getWidth() / 8f) showMenu(false);
        }
        return true;
    }
}
