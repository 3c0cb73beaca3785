package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calverex.smart.uispecs.R;

/**
 * Pull-to-refresh container of a list; refreshing by pull can be switched off. Scrolling on past
 * the list's end loads more (when switched on) until the owner ends the loading.
 */
public class SwipeToLoadLayout extends SwipeRefreshLayout {
    private boolean loadMoreEnabled;
    private boolean loadingMore;
    private OnLoadMoreListener onLoadMoreListener;
    private View refreshHeaderView;
    private View loadMoreFooterView;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public SwipeToLoadLayout(Context context) {
        super(context);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // a footer that the layout gives under the load-more footer id shows while loading more
        View footer = findViewById(R.id.swipe_load_more_footer);
        if (footer != null) {
            setLoadMoreFooterView(footer);
        }
    }

    public void setRefreshEnabled(boolean enable) {
        setEnabled(enable);
    }

    public boolean isRefreshEnabled() {
        return isEnabled();
    }

    public void setRefreshHeaderView(View view) {
        refreshHeaderView = view;
    }

    public void setLoadMoreFooterView(View view) {
        loadMoreFooterView = view;
        if (view != null) {
            view.setVisibility(loadingMore ? VISIBLE : GONE);
        }
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setLoadMoreEnabled(boolean enable) {
        loadMoreEnabled = enable;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setLoadingMore(boolean loading) {
        loadingMore = loading;
        if (loadMoreFooterView != null) {
            loadMoreFooterView.setVisibility(loading ? VISIBLE : GONE);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // the list is at its end and the finger keeps pulling up
        if (dyUnconsumed > 0 && loadMoreEnabled && !loadingMore && onLoadMoreListener != null) {
            setLoadingMore(true);
            onLoadMoreListener.onLoadMore();
        }
    }
}
