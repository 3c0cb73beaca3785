/*
 * Shows every content provider in one vertical RecyclerView whose adapter concatenates the
 * providers' adapters, spaced by a padding decoration read from the container config. scrollToTop
 * smooth-scrolls back to the first item.
 */
package com.calverex.smart.dpcore.container

import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.dpcore.container.base.ViewDPCContainer
import com.calverex.smart.dpcore.view.PaddingItemDecoration

/**
 * 单列布局
 *
 */
class ListContainer : ViewDPCContainer() {
    override fun initContentLayout(): View {
        val mContentAdapters = getContentAdapters(mContentProvider)
        val rvList = RecyclerView(mContext!!)
        rvList.itemAnimator = null
        rvList.layoutManager = LinearLayoutManager(mContext)
        val concatAdapter = ConcatAdapter(mContentAdapters)
        rvList.addItemDecoration(PaddingItemDecoration(mdslTemplate?.container?.config, concatAdapter, mContentProvider, providerConfigMap))
        rvList.adapter = concatAdapter
        bindContentListToConcat(mContentProvider, rvList)
        return rvList
    }

    override fun scrollToTop() {
        // Returns if the content view is missing or is not the RecyclerView built above.
        val scrollView = getContentView() as? RecyclerView ?: return
        val itemCount = scrollView.adapter?.itemCount ?: 0
        // An empty adapter has no position 0 to scroll to, so the scroll is skipped.
        if (itemCount > 0) {
            (scrollView.layoutManager as? LinearLayoutManager)?.smoothScrollToPosition(scrollView, null, 0)
        }
    }


}
