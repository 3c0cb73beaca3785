/*
 * Reserves space for and draws one of two dividers below items of a RecyclerView that uses a
 * linear layout manager. The divider for each item is chosen from the BorderBean of the MenuBean
 * that the MenuList2Adapter returns for that position. getItemOffsets sizes the gap below an item
 * from that bean, and onDraw reads the same bean to paint the matching divider into it. The
 * divider is either a full-width middle divider or a thin one inset by mMarginStart on the left.
 * The drawables and the layout direction are fixed at construction.
 */
package com.calverex.smart.message.weiget.recycler;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.common.utils.ThingCommonUtil;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.uiadapter.R;
import com.calverex.stencil.adapter.MenuList2Adapter;
import com.calverex.stencil.bean.BorderBean;
import com.calverex.stencil.bean.MenuBean;

public class MenuItemDecoration extends RecyclerView.ItemDecoration {
    private final RecyclerView mRecyclerView;
    private final LinearLayoutManager layoutManager;
    private final int layoutDirection;
    private final MenuList2Adapter mAdapter;

    /**
     * This is the left inset of the thin divider: 15 dp converted to pixels through
     * ThingCommonUtil with the application context.
     */
    private int mMarginStart = ThingCommonUtil.dip2px(ThingSdk.getApplication(), 15);
    /**
     * This is the right inset of the thin divider. At 0, the divider ends at the item's right
     * edge.
     */
    private int mMarginEnd = 0;

    private final Drawable mThinMiddleDivider;
    private final Drawable mMiddleDivider;

    public MenuItemDecoration(RecyclerView mRecyclerView, LinearLayoutManager layoutManager, MenuList2Adapter mMenuListAdapter) {
        this.mRecyclerView = mRecyclerView;
        this.layoutManager = layoutManager;
        // The direction is captured once, so a later change is not reflected in onDraw.
        this.layoutDirection = mRecyclerView.getLayoutManager().getLayoutDirection();
        this.mAdapter = mMenuListAdapter;
        // The thin divider is loaded from the uiadapter resources and the middle divider from this
        // module's resources.
        mThinMiddleDivider = ContextCompat.getDrawable(ThingSdk.getApplication(), R.drawable.menu_list_thin_middle);
        mMiddleDivider=ContextCompat.getDrawable(ThingSdk.getApplication(),com.calverex.smart.message.R.drawable.personal_recycler_menu_decoration);
    }

    /**
     * Works like the three-argument constructor, but the two divider drawables are supplied as
     * resource ids.
     */
    public MenuItemDecoration(RecyclerView mRecyclerView, LinearLayoutManager layoutManager, MenuList2Adapter mMenuListAdapter, int mThinMiddleDividerId, int mMiddleDividerId) {
        this.mRecyclerView = mRecyclerView;
        this.layoutManager = layoutManager;
        this.layoutDirection = mRecyclerView.getLayoutManager().getLayoutDirection();
        this.mAdapter = mMenuListAdapter;
        mThinMiddleDivider = ContextCompat.getDrawable(ThingSdk.getApplication(), mThinMiddleDividerId);
        mMiddleDivider=ContextCompat.getDrawable(ThingSdk.getApplication(), mMiddleDividerId);
    }


    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view without an adapter position gets a zero offset, because there is no item to read.
        int position = mRecyclerView.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        MenuBean data = mAdapter.getItem(position);
        BorderBean bean = data.getBorderBean();
        // No bean means no gap. Otherwise the bottom gap is the intrinsic height of the chosen
        // divider, and here isMiddle wins over isThinMiddle. A bean with neither flag leaves
        // outRect untouched.
        if (bean == null) {
            outRect.set(0, 0, 0, 0);
        } else if (bean.isMiddle()) {
            outRect.set(0, 0, 0, mMiddleDivider.getIntrinsicHeight());
        } else if (bean.isThinMiddle()) {
            outRect.set(0, 0, 0, mThinMiddleDivider.getIntrinsicHeight());
        }

    }

    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Positions are walked from the first visible one, one per attached child. For example,
        // first visible 3 with 4 children covers positions 3 through 6.
        int header = this.layoutManager.findFirstVisibleItemPosition();
        int size = this.layoutManager.getChildCount();
        for (int i = 0; i < size; ++i) {
            View view = this.mRecyclerView.getLayoutManager().findViewByPosition(header + i);
            if (view != null) {
                if (this.layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                    // Each item's bean is read again by position. Here isThinMiddle is checked
                    // before isMiddle, and right-to-left layouts get no dividers.
                    MenuBean data = mAdapter.getItem(header + i);
                    BorderBean bean = data.getBorderBean();
                    if (bean != null) {
                        if (bean.isThinMiddle()) {
                            this.drawDrawableThinMiddle(c, view);
                        } else if (bean.isMiddle()) {
                            this.drawDrawableMiddle(c, view);
                        }
                    }
                }
            }
        }
    }

    private void drawDrawableMiddle(Canvas c, View view) {
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The middle divider covers the item's full width and begins just below its bottom margin.
        this.mMiddleDivider.setBounds(view.getLeft(), view.getBottom() + p.bottomMargin, view.getRight(), view.getBottom() + p.bottomMargin + this.mMiddleDivider.getIntrinsicHeight());
        this.drawDrawable(c, this.mMiddleDivider);
    }

    private void drawDrawableThinMiddle(Canvas c, View view) {
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The thin divider spans from mMarginStart in from the left to mMarginEnd in from the
        // right. With a 45-pixel start inset, an item from 0 to 1080 gets a divider from 45 to
        // 1080, placed at the item's bottom margin.
        this.mThinMiddleDivider.setBounds(view.getLeft() + mMarginStart, view.getBottom() + p.bottomMargin, view.getRight() - mMarginEnd, view.getBottom() + p.bottomMargin + this.mThinMiddleDivider.getIntrinsicHeight());
        this.drawDrawable(c, this.mThinMiddleDivider);
    }

    private void drawDrawable(Canvas c, Drawable drawable) {
        drawable.draw(c);
    }

}
