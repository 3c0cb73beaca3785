/*
 * Draws a divider under each menu row, choosing a thin inset divider or a full-width one from the
 * row's BorderBean. getItemOffsets reserves space below each row equal to the chosen drawable's
 * height, and onDraw then paints that drawable into the reserved gap, so both methods must apply
 * the same choice. The adapter passed in must serve rows by the same positions the RecyclerView
 * reports.
 */
package com.calverex.stencil.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.common.utils.ThingCommonUtil;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.uiadapter.R;
import com.calverex.smart.utils.ResourceUtils;
import com.calverex.stencil.adapter.MenuList2Adapter;
import com.calverex.stencil.bean.BorderBean;
import com.calverex.stencil.bean.MenuBean;

public class ThingMenuItemDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "ThingMenuItemDecoration " +
            "gg";
    /**
     * Used both to map child views to adapter positions and to find on-screen views; it is
     * expected to be the view this decoration is added to.
     */
    private final RecyclerView mRecyclerView;

    private final LinearLayoutManager layoutManager;
    private final Drawable mThinMiddleDivider;
    private final Drawable mMiddleDivider;
    /**
     * Read once from the layout manager at construction, so onDraw does not see a later change of
     * direction.
     */
    private final int layoutDirection;
    private final MenuList2Adapter mAdapter;
    /**
     * Inset of the thin divider from the row's left edge: 15 dp converted to pixels, for example
     * 45 px at density 3. The full-width divider ignores it.
     */
    private int mMarginStart = ThingCommonUtil.dip2px(ThingSdk.getApplication(), 15.0f);
    private int mMarginEnd = 0;

    public ThingMenuItemDecoration(RecyclerView recyclerView, LinearLayoutManager layoutManager,
                                   MenuList2Adapter adapter) {
        mRecyclerView = recyclerView;
        this.layoutManager = layoutManager;
        layoutDirection = recyclerView.getLayoutManager().getLayoutDirection();
        mAdapter = adapter;
        mThinMiddleDivider = ResourceUtils.getDrawable(ThingSdk.getApplication(), R.drawable.menu_list_thin_middle);
        mMiddleDivider = ResourceUtils.getDrawable(ThingSdk.getApplication(), R.drawable.menu_list_middle);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int nItemPos = mRecyclerView.getChildAdapterPosition(view);
        // A view that is being removed or is not yet bound has no adapter position. Giving it zero
        // offsets avoids reading the adapter with -1.
        if (nItemPos == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        MenuBean menuBean = mAdapter.getItem(nItemPos);
        BorderBean borderBean = menuBean.getBorderBean();
        // A row with no BorderBean gets the thin divider. A BorderBean that is neither thin-middle
        // nor middle leaves outRect untouched, so no gap is reserved for it.
        if (borderBean == null || borderBean.isThinMiddle()) {
            // the thin middle line
            outRect.set(0, 0, 0, mThinMiddleDivider.getIntrinsicHeight());
        } else if (borderBean.isMiddle()) {
            // the middle line
            outRect.set(0, 0, 0, mMiddleDivider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Walks the on-screen children by adapter position, starting from the first visible one;
        // positions whose view is not laid out are skipped.
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int size = layoutManager.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = mRecyclerView.getLayoutManager().findViewByPosition(firstItem + i);
            if (view == null) {
                continue;
            }
            // Dividers are painted only when the direction captured at construction is
            // left-to-right.
            if (layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                MenuBean menuBean = mAdapter.getItem(firstItem + i);
                BorderBean borderBean = menuBean.getBorderBean();
                if (borderBean == null || borderBean.isThinMiddle()) {
                    drawDrawableThinMiddle(c, view);
                } else if (borderBean.isMiddle()) {
                    drawDrawableMiddle(c, view);
                }
            }
        }
    }

    private void drawDrawableMiddle(Canvas c, View view) {
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Spans the full view width, starting just below the bottom margin, for the height that
        // getItemOffsets reserved.
        mMiddleDivider.setBounds(view.getLeft(),
                view.getBottom() + p.bottomMargin,
                view.getRight(),
                view.getBottom() + p.bottomMargin + mMiddleDivider.getIntrinsicHeight()
        );
        drawDrawable(c, mMiddleDivider);
    }

    private void drawDrawableThinMiddle(Canvas c, View view) {
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Example: for a view spanning x 0 to 1080 with bottom 300, no bottom margin, a 45 px
        // start inset and a 2 px tall drawable, the bounds are (45, 300, 1080, 302), which is the
        // gap reserved by getItemOffsets.
        mThinMiddleDivider.setBounds(view.getLeft() + mMarginStart,
                view.getBottom() + p.bottomMargin,
                view.getRight() - mMarginEnd,
                view.getBottom() + p.bottomMargin + mThinMiddleDivider.getIntrinsicHeight()
        );
        drawDrawable(c, mThinMiddleDivider);
    }

    private void drawDrawable(Canvas c, Drawable drawable) {
        // Draws at the bounds set just before. The two drawables are shared and re-bounded for
        // each row, so bounds must be set before every draw.
        drawable.draw(c);
    }
}
