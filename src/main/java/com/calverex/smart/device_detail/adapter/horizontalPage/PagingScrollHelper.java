/*
 * Snaps a RecyclerView paged by HorizontalPageLayoutManager to whole pages. An attached scroll
 * listener adds up each horizontal dx in offsetX and records where a drag began in startX. When
 * scrolling goes idle, it picks a page, clamps it to the page count, smooth-scrolls the remaining
 * distance and tells the listener.
 */
package com.calverex.smart.device_detail.adapter.horizontalPage;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes a horizontally paged list (HorizontalPageLayoutManager) stop on whole pages: when a scroll
 * ends, the list settles on the nearer page and the listener hears the page index.
 */
public class PagingScrollHelper {

    /** Told the index of the page the list settled on. */
    public interface OnPageChangeListener {
        void onPageChange(int index);
    }

    private RecyclerView recyclerView;
    private OnPageChangeListener listener;
    /**
     * Only changes through onScrolled and reset, so it holds the list's offset since the helper
     * was attached.
     */
    private int offsetX;
    private int startX;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                startX = offsetX;
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int width = pageWidth();
                if (width <= 0) return;
                int page = Math.round((float) offsetX / width);
                // A drag of more than a quarter page moves on even when rounding wouldn't: width
                // 400, start 0, stop 120 gives round(0.3) = 0, but 120 > 100 and 0 <= 0, so page
                // 1.
                if (offsetX - startX > width / 4 && page * width <= startX) page++;
                // The mirror for backward drags: start 400, stop 280 gives round(0.7) = 1, but 120
                // > 100 and 400 >= 400, so page 0.
                if (startX - offsetX > width / 4 && page * width >= startX) page--;
                // With no pages the min gives -1, and the max turns it into page 0.
                page = Math.max(0, Math.min(page, getPageCount() - 1));
                int target = page * width;
                if (target != offsetX) {
                    rv.smoothScrollBy(target - offsetX, 0);
                }
                if (listener != null) listener.onPageChange(page);
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            offsetX += dx;
        }
    };

    public void setUpRecycleView(RecyclerView recyclerView) {
        // The listener is taken off the previous list so its scrolls no longer add to offsetX.
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    private int pageWidth() {
        return recyclerView == null ? 0 : recyclerView.getWidth() - recyclerView.getPaddingLeft()
                - recyclerView.getPaddingRight();
    }

    /** How many pages the list has. */
    public int getPageCount() {
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof HorizontalPageLayoutManager)) {
            return 0;
        }
        return ((HorizontalPageLayoutManager) recyclerView.getLayoutManager()).getPageCount();
    }

    /** Back to the first page (new items). */
    public void reset() {
        if (recyclerView != null && offsetX != 0) {
            // scrollBy goes through onScrolled, which normally brings offsetX back to 0; the next
            // line zeroes it whatever the layout manager actually consumed.
            recyclerView.scrollBy(-offsetX, 0);
        }
        offsetX = 0;
        startX = 0;
    }
}
