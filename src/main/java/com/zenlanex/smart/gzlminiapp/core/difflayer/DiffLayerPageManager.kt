/*
 * Keeps one DiffLayerPage per page id for a MiniApp in a concurrent map, and creates pages on
 * demand when a view is added or a page is requested. Native views are found in two steps: first
 * the page by page id, then the page's innerDiffLayerViews map by view id. Touch dispatchers also
 * come from the page. release() releases every stored page and then empties the map, so all
 * lookups return null until pages are created again.
 */
package com.zenlanex.smart.gzlminiapp.core.difflayer

import android.content.Context
import android.text.TextUtils
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.BaseDiffLayerView
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.difflayer.bean.HitAreaParams
import java.util.concurrent.ConcurrentHashMap

class DiffLayerPageManager(val miniApp: MiniApp) {

    /**
     * Keyed by page id; the concurrent map lets pages be added and read from different threads.
     */
    private var allPages: ConcurrentHashMap<String, DiffLayerPage> = ConcurrentHashMap()

    fun getMiniAppId(): String {
        return miniApp.miniAppId
    }

    /**
     * ConcurrentHashMap throws on a null key, so a null or empty id returns null before the map is
     * indexed.
     */
    fun getDiffLayerPage(pageId: String?): DiffLayerPage? {
        if (TextUtils.isEmpty(pageId)) {
            return null
        }
        return allPages[pageId]
    }

    /**
     * A page already stored under pageId is returned as is, keeping its views.
     */
    fun createDiffLayerPage(pageId: String): DiffLayerPage {
        allPages[pageId]?.let { return it }
        val inject = DiffLayerPage(miniApp, pageId)
        allPages[pageId] = inject
        return inject
    }

    /**
     * A null view is ignored without logging. A missing viewId or pageId is logged and nothing is
     * stored.
     */
    fun addNativeView(
        view: BaseDiffLayerView?,
        params: HitAreaParams
    ) {
        var pageId: String?
        if(view != null) {
            var viewId = view.viewId
            pageId = view.pageId
            if(viewId != null && pageId != null) {
                if (allPages[pageId] == null) {
                    val inject = DiffLayerPage(miniApp, pageId)
                    allPages[pageId] = inject
                }
                // injectView runs before the view is put in innerDiffLayerViews, so getNativeView
                // and hasAdded find the view only after it has been injected.
                allPages[pageId]?.run {
                    //创建
                    injectView(view, params)
                    innerDiffLayerViews[viewId] = view
                }
            } else {
                GZLLog.e(TAG, "Try to invoke addNativeView() fail, because $viewId is null or $pageId is null")
            }
        }
    }

    /**
     * Returns null when the page is missing or holds no views; otherwise it looks up viewId on
     * that page.
     */
    fun getNativeView(viewId: String, pageId: String): BaseDiffLayerView? {
       val currentPageOperator = allPages[pageId]
        return if (currentPageOperator != null && currentPageOperator.innerDiffLayerViews.size > 0) {
            currentPageOperator.innerDiffLayerViews[viewId]
        } else {
            null
        }
    }

    fun getTouchEventDispatcher(pageId: String): DiffLayerTouchEventDispatcher? {
        val page = allPages[pageId]
        return page?.touchEventDispatcher
    }

    fun hasAdded(viewId:String, pageId: String): Boolean {
        return getNativeView(viewId, pageId) != null
    }

    /**
     * Each page is released before the map is cleared, so every page can free its views while it
     * is still reachable.
     */
    fun release() {
        allPages.values.forEach {
            it.release()
        }
        allPages.clear()
    }

    fun removeDiffLayerView(pageId: String?, viewId: String?) {
        val diffLayerPage = getDiffLayerPage(pageId)
        if(diffLayerPage != null) {
            if(!TextUtils.isEmpty(viewId)) {
                // TextUtils.isEmpty also returns true for null, so viewId is non-null at the !!.
                diffLayerPage.removeView(viewId!!)
            } else {
                GZLLog.d(TAG, "try remove pageId = $pageId and viewId = $viewId fail, because can't found this view")
            }
        } else {
            GZLLog.d(TAG, "try remove pageId = $pageId and viewId = $viewId fail, because can't found this page")
        }
    }

    /**
     * Passes the given Context to every stored page and leaves the map unchanged.
     */
    fun updateContextWhenCache(context: Context) {
        allPages.entries.forEach {
            it.value.updateContext(context)
        }
    }

    companion object {
        private const val TAG = "DiffLayerViewManager"
    }

}
