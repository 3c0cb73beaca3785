/*
 * Wraps one row's content view in a FrameLayout with a left and a right LinearLayout of buttons,
 * laid out just outside its bounds, so scrolling the frame sideways slides a menu into view.
 * onInterceptTouchEvent decides when a sideways drag starts; onTouchEvent follows the finger and
 * settles the row on release. smoothOpenMenu and smoothCloseMenu animate through the OverScroller,
 * which computeScroll steps each frame. Whether a menu is open is read only from the current
 * scroll x, which isMenuOpen, tap handling and release logic all use.
 */
package com.calverex.smart.uispecs.component.recyclerView.swipe;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.TextView;

import java.util.List;

/**
 * A row of {@link SwipeMenuRecyclerView}: the adapter's item view with its menus beside it. Dragged
 * sideways it scrolls a menu into view; let go, it opens the menu when more than half of it shows,
 * else it closes. Scroll x above 0 shows the right menu, below 0 the left one.
 */
class SwipeMenuLayout extends FrameLayout {

    /**
     * Length in milliseconds of each open or close animation.
     */
    private static final int DURATION = 200;

    private final View mContentView;
    private final LinearLayout mLeftMenuView;
    private final LinearLayout mRightMenuView;
    private final OverScroller mScroller;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;

    SwipeMenuLayout(Context context, View contentView) {
        super(context);
        mScroller = new OverScroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mContentView = contentView;
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mLeftMenuView = new LinearLayout(context);
        mRightMenuView = new LinearLayout(context);
        // Menus fill the row height; their width is the sum of their buttons, measured with no
        // width limit in onMeasure.
        addView(mLeftMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mRightMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    View getContentView() {
        return mContentView;
    }

    /**
     * Fills one side's menu with a button per item; a tap hands a bridge to the listener.
     */
    void setMenu(SwipeMenu menu, final int direction, final SwipeMenuRecyclerView recyclerView,
                 final RecyclerViewHolderPosition holderPosition) {
        // LEFT_DIRECTION selects the left menu and any other value the right one. Clearing first
        // makes a repeat call replace the buttons instead of adding more.
        LinearLayout menuView = direction == SwipeMenuRecyclerView.LEFT_DIRECTION ? mLeftMenuView : mRightMenuView;
        menuView.removeAllViews();
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getText());
            button.setTextColor(item.getTextColor());
            button.setBackground(item.getBackground());
            // The loop index is captured so the bridge reports which button on this side was
            // tapped. The adapter position is read from holderPosition at tap time, because the
            // row may have moved since its menu was built.
            final int position = i;
            button.setOnClickListener(v -> {
                // The listener is looked up at tap time, so one set on the list after the rows
                // were created still receives taps.
                SwipeMenuItemClickListener listener = recyclerView.getSwipeMenuItemClickListener();
                if (listener != null) {
                    listener.onItemClick(new SwipeMenuBridge(this, direction, position, holderPosition.get()));
                }
            });
            menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), item.getHeight()));
        }
    }

    interface RecyclerViewHolderPosition {
        int get();
    }

    boolean hasMenu(int direction) {
        LinearLayout menuView = direction == SwipeMenuRecyclerView.LEFT_DIRECTION ? mLeftMenuView : mRightMenuView;
        return menuView.getChildCount() > 0;
    }

    boolean isMenuOpen() {
        // Any nonzero scroll counts as open, including partway through a drag or an animation.
        return getScrollX() != 0;
    }

    void smoothOpenMenu(int direction) {
        // The left menu lies at negative x, so opening it scrolls to minus its width; the right
        // menu scrolls to plus its width. Example: a 160 px right menu gives a target scroll x of
        // 160.
        int target = direction == SwipeMenuRecyclerView.LEFT_DIRECTION ? -mLeftMenuView.getWidth() : mRightMenuView.getWidth();
        smoothScrollTo(target);
    }

    void smoothCloseMenu() {
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        // Animates from the current scroll x over the remaining distance. The invalidate call
        // starts the frame loop that computeScroll keeps going.
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation is over, which ends the chain of
        // invalidate calls.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        // The content takes the row; the left menu spans -leftWidth to 0 and the right one width
        // to width + rightWidth, both hidden until scrolled.
        mContentView.layout(0, 0, width, mContentView.getMeasuredHeight());
        mLeftMenuView.layout(-mLeftMenuView.getMeasuredWidth(), 0, 0, height);
        mRightMenuView.layout(width, 0, width + mRightMenuView.getMeasuredWidth(), height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Aborting leaves scroll x wherever the animation had reached, so a finger can
                // catch a menu while it is still sliding.
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                // A tap on the row while a menu is open closes the menu instead.
                return isMenuOpen() && ev.getX() < getWidth() - getScrollX() && ev.getX() > -getScrollX();
            case MotionEvent.ACTION_MOVE:
                // dx is measured from the down point, not the last move. Example with a slop of 8:
                // dx 12 and dy 5 start a drag, while dx 12 and dy 15 leave the event to the list
                // for vertical scrolling.
                float dx = ev.getX() - mDownX;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)
                        && (hasMenu(SwipeMenuRecyclerView.LEFT_DIRECTION) || hasMenu(SwipeMenuRecyclerView.RIGHT_DIRECTION))) {
                    mDragging = true;
                    // Stops the RecyclerView from taking over the rest of the gesture to scroll
                    // while the row is being dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // When the down was taken here (a tap on an open row), no drag was set, so the
                // intercept check runs again on each move to let a drag still begin.
                if (mDragging || onInterceptTouchEvent(ev)) {
                    // Moving the finger left (smaller x) raises scroll x toward the right menu.
                    // The clamp keeps it between -leftWidth and rightWidth, so a side with no
                    // buttons (width 0) cannot be scrolled into.
                    int x = getScrollX() + (int) (mLastX - ev.getX());
                    x = Math.max(-mLeftMenuView.getWidth(), Math.min(mRightMenuView.getWidth(), x));
                    scrollTo(x, 0);
                }
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Without a drag the gesture was a tap that onInterceptTouchEvent took on an open
                // row, so the menu closes.
                if (!mDragging) {
                    smoothCloseMenu();
                } else if (getScrollX() > mRightMenuView.getWidth() / 2 && getScrollX() > 0) {
                    smoothOpenMenu(SwipeMenuRecyclerView.RIGHT_DIRECTION);
                } else if (-getScrollX() > mLeftMenuView.getWidth() / 2 && getScrollX() < 0) {
                    smoothOpenMenu(SwipeMenuRecyclerView.LEFT_DIRECTION);
                } else {
                    smoothCloseMenu();
                }
                mDragging = false;
                return true;
            default:
                // Returning true keeps the rest of the gesture coming to this row.
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row height comes from the content alone. The menus are then measured at exactly that
        // height with unlimited width, so each takes the full width of its buttons.
        measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
        int height = mContentView.getMeasuredHeight();
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        int menuWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mLeftMenuView.measure(menuWidthSpec, menuHeightSpec);
        mRightMenuView.measure(menuWidthSpec, menuHeightSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }
}
