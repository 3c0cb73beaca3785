/*
 * A Flexbox container that lays out children in rows that wrap, with the children supplied by a
 * FlowAdapter. setAdapter registers the layout as the adapter's change listener and rebuilds at
 * once. Each change makes every view up to getCount() visible and binds it, and hides any cached
 * views beyond that count.
 */
package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.calverex.smart.uispecs.component.flowLayout.FlowAdapter;
import com.calverex.smart.uispecs.component.util.ViewUtil;

/**
 * Flex布局
 */
public class FlowLayout extends FlexboxLayout implements FlowAdapter.OnAdapterDataChanged {

    private FlowAdapter mAdapter;

    public FlowLayout(Context context) {
        super(context);
        init();
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setFlexDirection(FlexDirection.ROW);
        setFlexWrap(FlexWrap.WRAP);
    }

    public void setAdapter(FlowAdapter adapter) {
        if (mAdapter != null) {
            // Views are removed only when an earlier adapter is being replaced.
            removeAllViews();
        }
        this.mAdapter = adapter;
        // After this, data changes in the adapter come back through onChange.
        adapter.setOnAdapterDataChanged(this);
        dataChanged();
    }

    public FlowAdapter getAdapter() {
        return mAdapter;
    }

    private void dataChanged() {
        if (mAdapter != null) {
            int count = mAdapter.getCount();
            for (int i = 0; i < count; i++) {
                ViewUtil.setViewVisible(mAdapter.getView(this, i).itemView);
                mAdapter.onBindViewHolder(mAdapter.getView(this, i), i);
            }
            // For example, with 5 cached views and a count of 3, views 0 to 2 are shown and bound
            // while views 3 and 4 are set to gone, not removed.
            if (mAdapter.getCacheViewCount() > mAdapter.getCount()) {
                for (int i = mAdapter.getCount(); i < mAdapter.getCacheViewCount(); i++) {
                    ViewUtil.setViewGone(mAdapter.getView(this, i).itemView);
                }
            }
        }
    }

    @Override
    public void onChange() {
        dataChanged();
    }
}
