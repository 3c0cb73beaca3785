/*
 * Places items in pages of rows by columns laid side by side horizontally and scrolls across them.
 * onLayoutChildren works out every item's frame in content coordinates, where page p starts p
 * usable widths to the right, and stores it in itemFrames. Scrolling moves offsetX within its
 * bounds, and fill then attaches only the items whose frames meet the visible stretch, shifting
 * them left by offsetX. With auto-measure off, onMeasure sets a wrapped height from the first
 * item. PagingScrollHelper reads getPageCount to snap to pages.
 */
package com.calverex.smart.device_detail.adapter.horizontalPage;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out in pages of rows x columns that follow each other horizontally (the detail page's
 * third-party control entries, four a page).
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager {

    private final int rows;
    private final int columns;
    private final int onePageSize;
    /**
     * Each adapter position's frame before scrolling, rebuilt on every real layout pass.
     */
    private final SparseArray<Rect> itemFrames = new SparseArray<>();
    /**
     * Content scroll position in pixels, kept between 0 and totalWidth minus one usable width.
     */
    private int offsetX;
    private int totalWidth;
    private int itemWidth;
    private int itemHeight;

    public HorizontalPageLayoutManager(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        this.onePageSize = rows * columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    /** The page count of the items now laid out. */
    public int getPageCount() {
        // Rounds up: nine items at four a page give (9 + 3) / 4 = 3 pages.
        return getItemCount() == 0 ? 0 : (getItemCount() + onePageSize - 1) / onePageSize;
    }

    private int usableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Auto-measure off means RecyclerView defers to the onMeasure below.
        return false;
    }

    /** A wrapped height is the rows of the first item's height. */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        if (View.MeasureSpec.getMode(heightSpec) != View.MeasureSpec.EXACTLY) {
            height = 0;
            if (state.getItemCount() > 0) {
                View first = recycler.getViewForPosition(0);
                // The child width comes from the width spec, because itemWidth is only set during
                // layout.
                int childWidth = (width - getPaddingLeft() - getPaddingRight()) / columns;
                first.measure(View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                height = first.getMeasuredHeight() * rows;
                recycler.recycleView(first);
            }
            height += getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offsetX = 0;
            return;
        }
        // Pre-layout is skipped, so predictive item animations get no extra layout.
        if (state.isPreLayout()) {
            return;
        }
        itemWidth = usableWidth() / columns;
        itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / rows;
        itemFrames.clear();
        for (int i = 0; i < getItemCount(); i++) {
            int page = i / onePageSize;
            int index = i % onePageSize;
            // With 2 rows, 2 columns, a usable width of 400 and no padding, item 5 is page 1,
            // index 1, so left = 400 + 1 * 200 = 600 and top = 0.
            int left = getPaddingLeft() + page * usableWidth() + (index % columns) * itemWidth;
            int top = getPaddingTop() + (index / columns) * itemHeight;
            itemFrames.put(i, new Rect(left, top, left + itemWidth, top + itemHeight));
        }
        totalWidth = getPageCount() * usableWidth();
        // If the pages shrink, the offset is pulled back so the last page fills the view: offsetX
        // 800 with two 400-wide pages becomes min(800, 400) = 400.
        offsetX = Math.min(offsetX, Math.max(0, totalWidth - usableWidth()));
        detachAndScrapAttachedViews(recycler);
        fill(recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The target is clamped to the content bounds, so at an edge the returned distance is
        // smaller than dx, and RecyclerView treats the rest as unconsumed.
        int target = Math.max(0, Math.min(offsetX + dx, totalWidth - usableWidth()));
        int scrolled = target - offsetX;
        offsetX = target;
        offsetChildrenHorizontal(-scrolled);
        fill(recycler, state);
        return scrolled;
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return offsetX;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return totalWidth;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return usableWidth();
    }

    /** Keeps the items that show in the visible stretch and recycles the rest. */
    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.isPreLayout()) {
            return;
        }
        // The visible stretch in content coordinates, which is how the frames are compared.
        Rect shown = new Rect(getPaddingLeft() + offsetX, getPaddingTop(),
                getWidth() - getPaddingRight() + offsetX, getHeight() - getPaddingBottom());
        detachAndScrapAttachedViews(recycler);
        for (int i = 0; i < getItemCount(); i++) {
            Rect frame = itemFrames.get(i);
            if (frame == null || !Rect.intersects(shown, frame)) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            child.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY));
            // Subtracting offsetX turns content coordinates into on-screen positions.
            layoutDecorated(child, frame.left - offsetX, frame.top, frame.right - offsetX, frame.bottom);
        }
    }
}
