package com.calverex.stencil.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.api.logger.LogUtil;

/**
 * A vertical list layout that logs and drops the "inconsistency detected" index errors a list
 * throws when its data changes between a notify and the next layout, instead of crashing.
 */
public class CatchLinearLayoutManager extends LinearLayoutManager {

    public CatchLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtil.e("CatchLinearLayoutManager", "onLayoutChildren: " + e.getMessage());
        }
    }
}
