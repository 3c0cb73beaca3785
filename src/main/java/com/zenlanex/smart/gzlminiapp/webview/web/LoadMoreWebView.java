/*
 * Extends the base web view so that scrolling near the bottom of the rendered content fires a
 * load-more callback once per visit to the bottom zone. Each scroll change compares the scaled
 * content height with the visible bottom edge. lastLoadMoreY works as a latch: it is set when the
 * callback fires and cleared once the view scrolls back out of the zone. Callbacks only happen
 * after setOnLoadMoreListener has supplied a listener.
 */
package com.zenlanex.smart.gzlminiapp.webview.web;

import android.content.Context;
import android.util.AttributeSet;

import com.zenlanex.smart.gzlminiapp.core.api.IOnLoadMoreListener;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;

public class LoadMoreWebView extends GZLBaseWebView {

    private IOnLoadMoreListener loadMoreListener;

    /**
     * -1 means the latch is open; any other value means load more has already fired for the
     * current stay in the bottom zone.
     */
    private int lastLoadMoreY = -1;

    private int onReachBottomDistance = 50;

    public LoadMoreWebView(Context context) {
        super(context);
    }

    public LoadMoreWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onReachBottomDistance > 0) {
            if (loadMoreListener != null) loadMoreListener(t);
        }
    }

    private void loadMoreListener(int T) {
        int realContentHeight = (int) (getContentHeight() * getScale());
        int webViewHeight = getHeight();
        int bottomShowContentY = T + webViewHeight;
        // Example: scaled content 2000 px, view height 800 and distance 50; at T=1160 only 40 px
        // remain below, so it fires. T != 0 stops a page that already fits the view from firing
        // while still at the top.
        if (realContentHeight - bottomShowContentY <= onReachBottomDistance && T != 0) {
            if (lastLoadMoreY == -1) {
                lastLoadMoreY = realContentHeight - onReachBottomDistance;
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
                GZLLog.i("=======loadMoreListener", "load more");
            }
        } else {
            if (lastLoadMoreY != -1) {
                // 离开底部区域后重置，允许再次触发加载更多
                lastLoadMoreY = -1;
            }
        }
    }

    public void setOnLoadMoreListener(int onReachBottomDistance, IOnLoadMoreListener loadMoreListener) {
        // Zero falls back to the default of 50 px. A negative value is kept and makes
        // onScrollChanged skip the check entirely.
        if (onReachBottomDistance == 0) {
            this.onReachBottomDistance = 50;
        }else {
            this.onReachBottomDistance = onReachBottomDistance;
        }
        this.loadMoreListener = loadMoreListener;
    }
}
