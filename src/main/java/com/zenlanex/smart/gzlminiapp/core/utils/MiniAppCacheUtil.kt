/*
 * Keeps a per-mini-app record of opened pages so the app can later be reopened by relaunching
 * those pages' activities instead of loading it again. The companion holds one instance per main
 * key. needCache decides whether caching applies, and putCacheBundle then stores the pages, evicts
 * the oldest other cache once five exist, and starts a five-minute timer that calls destroy.
 * openCacheMiniApp relaunches the stored pages, and the page, WebView and bundle getters serve the
 * reopened screens from the same list. destroy deletes the pages' render views and drops the
 * MiniApp held in this instance's map.
 */
package com.zenlanex.smart.gzlminiapp.core.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import com.zenlanex.smart.gzlminiapp.core.api.ICacheActivityBundle
import com.zenlanex.smart.gzlminiapp.core.api.IWebViewPage
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.debug.GZLDebugUtil
import com.zenlanex.smart.gzlminiapp.core.difflayer.DiffLayerBasicEventHandler
import com.zenlanex.smart.gzlminiapp.core.pad.GZLPadUtil
import com.zenlanex.smart.gzlminiapp.core.tangram.GZLMiniAppReleaseRule
import com.zenlanex.smart.gzlminiapp.core.track.DeviceUtil
import com.zenlanex.smart.gzlminiapp.core.view.AnimType
import com.zenlanex.smart.gzlminiapp.core.view.GZLActivity
import com.zenlanex.smart.gzlminiapp.core.view.GZLTabActivity
import com.zenlanex.smart.gzlminiapp.core.view.GZLTabHDActivity
import com.zenlanex.smart.gzlminiapp.core.view.NavigatorSpecImp
import com.zenlanex.smart.gzlminiapp.core.view.bean.MiniPageBean
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic

//同一时刻，最多给5个小程序进行缓存，如果新增的缓存小程序不在列表内，则去掉最先缓存的小程序
//每个小程序仅仅在缓存后的5分钟之内能够命中缓存，如果时间超过5分钟，缓存就会被销毁
class MiniAppCacheUtil(val miniAppId: String?, val extraId: String?) {
    companion object {
        private const val TAG = "MiniAppCheck MiniAppCacheUtil"
        private const val MAX_COUNT = 5
        private const val MAX_TIME_MILL_SECOND = 5 * 60 * 1000L
        /**
         * Insertion-ordered, so the extraId search in getInstanceByCache returns the
         * earliest-added matching entry; entries are only added here, never removed by this class.
         */
        val cacheMap: MutableMap<String, MiniAppCacheUtil> = LinkedHashMap()

        //微页面二次进入页面之前的路径
        @JvmStatic
        var navigatorBackToPageIds: List<String>? = null

        //点击小程序tab的关闭按钮
        @JvmStatic
        var startCloseMiniApp: Boolean = false

        @JvmStatic
        fun getInstanceByCache(miniAppId: String?, extraId: String?): MiniAppCacheUtil? {
            // Without a miniAppId, the method only looks up: it returns the first entry whose key
            // contains extraId, and returns null otherwise, never creating an entry.
            if (TextUtils.isEmpty(miniAppId)) {
                if (!TextUtils.isEmpty(extraId)) {
                    for (element in cacheMap) {
                        if (element.key.contains(extraId!!)) {
                            return element.value
                        }
                    }
                }
                return null
            }
            // A null main key becomes the empty string, so every such call shares one entry.
            val mainKey = GZLMiniAppManager.getMainKey(miniAppId, extraId) ?: ""
            // Get-or-create: the first call for a key stores a new, empty instance that later
            // calls return.
            val util: MiniAppCacheUtil?
            if (cacheMap.containsKey(mainKey)) {
                util = cacheMap[mainKey]
            } else {
                util = MiniAppCacheUtil(miniAppId, extraId)
                cacheMap[mainKey] = util
            }
            return util
        }

        @JvmStatic
        fun clearAll() {
            // Each instance is emptied and its MiniApp released, but the instances themselves stay
            // in cacheMap.
            for (element in cacheMap) {
                element.value.destroy()
            }
        }
    }


    var entryParams: String? = null

    /**
     * Each element is one cached activity: a tab activity or a single page, kept in the order they
     * were stored, which openCacheMiniApp uses as the launch order.
     */
    var cacheBeans: ArrayList<CachePageBean?>? = ArrayList<CachePageBean?>()
        private set

    fun getCacheMiniApps(): List<MiniApp> {
        return ArrayList<MiniApp>(map.values)
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    fun getCachePageSize(): Int {
        return cacheBeans?.size ?: 0
    }

    val map = ConcurrentHashMap<String, MiniApp>()

    /**
     * A non-null debug switch overrides every other check, in either direction.
     */
    fun needCache(): Boolean {
        if (GZLDebugUtil.memSwitch() != null)
            return GZLDebugUtil.memSwitch()!!

        val miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId)
        if (miniApp?.config?.isDisableCache == true) {
            return false
        }

        //后台控制开关
        val memSwitch = GZLMiniAppReleaseRule.isCacheSwitchOn()
        //生产环境
        val isProduct = (GZLMiniAppUtil.getMiniAppVersionType(miniApp?.miniAppInfo) == 0)
        //没有ide调试
        val isNotDebug = !GZLDebugUtil.isIDEDebug(miniAppId ?: "")
        //路由中是否带有页面路径
        val uri = Uri.parse(miniApp?.extraBundle?.getString("url") ?: "")
        val hasRouterPath = !TextUtils.isEmpty(uri?.path)
        //自定义的前后端白屏检测
        val hasWhiteScreen = miniApp?.isHasWhiteScreen ?: false
        //可用内存检测
        val enoughMemo = DeviceUtil.isMemoryLarge(GZLMiniAppUtil.getAppContext(), 3)

        // All six conditions must hold. For example, a launch url of "/pages/a" gives a non-empty
        // path, so hasRouterPath is true and nothing is cached.
        if (!(memSwitch && isProduct && isNotDebug && !hasRouterPath && !hasWhiteScreen && enoughMemo)) {
            return false
        }

        //泛面板控制
        val panelSwitch: Boolean = if (GZLPanelUtils.isPanel(extraId, miniApp?.groupId, miniApp?.devType)) {
            GZLMiniAppReleaseRule.isCachePanelSwitchOn()
        } else {
            true
        }

        if (panelSwitch) {
            return true
        }
        return false
    }

    fun putCacheBundle(pageList: List<MiniPageBean?>) {
        // Without a live MiniApp, nothing is stored and no timer is started.
        val miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId) ?: return

        add(miniApp)
        // Runs after add, so this app's own earlier cache is excluded from the eviction count.
        checkRemoveFirstMiniAppCache()

        val newPage = ArrayList<MiniPageBean?>()
        pageList.forEach outside@{ page ->
            var index: Int? = null
            //保存第一次的页面
            this.cacheBeans?.forEachIndexed { index1, cachePageBean ->
                try {
                    // Pages match by the first page id of a cached entry. If the cached entry's
                    // list is empty, get(0) throws, the exception is caught and printed, and that
                    // entry counts as no match.
                    if (TextUtils.equals(cachePageBean?.pageBeans?.get(0)?.pageId.toString(), page?.pageIds?.get(0))) {
                        // When several entries match, the last one wins.
                        index = index1
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (index != null) {
                if (page?.activity is ICacheActivityBundle) {
                    // A matching entry is replaced in place, keeping its position, and the page is
                    // not added again.
                    this.cacheBeans?.set(index!!, CachePageBean((page.activity as ICacheActivityBundle).pageBeanList, (page.activity as ICacheActivityBundle).tabBundle))
                }
                return@outside
            }
            newPage.add(page)
        }

        // Pages whose activity is not an ICacheActivityBundle (or is gone) are not stored: there
        // is nothing to reopen them from.
        val newCache = newPage.mapNotNull {
            if (it?.activity is ICacheActivityBundle) {
                return@mapNotNull CachePageBean((it.activity as ICacheActivityBundle).pageBeanList, (it.activity as ICacheActivityBundle).tabBundle)
            } else {
                return@mapNotNull null
            }
        }

        this.cacheBeans!!.addAll(newCache)

        val manager = DiffLayerBasicEventHandler.getInstance().getDiffLayerPageManager(miniAppId, extraId)
        if (manager != null) {
            // The diff-layer pages and the MiniApp are moved onto the application context, which
            // outlives the activities being cached.
            manager.updateContextWhenCache(GZLMiniAppUtil.getAppContext())
        }
        miniApp.setOriginContext(GZLMiniAppUtil.getAppContext())
        cacheTime = System.currentTimeMillis()
        // Each store restarts the full five-minute window, replacing any earlier pending timer.
        cacheTimeHandler?.removeCallbacksAndMessages(null)
        cacheTimeHandler?.postDelayed({
            GZLLog.i(TAG, "cacheTimeHandler destroy")
            destroy()
        }, MAX_TIME_MILL_SECOND)
    }

    private var cacheTime: Long = 0

    private fun getLog(): String {
        return cacheBeans?.map { it?.pageBeans?.map { it?.pageId } }.toString()
    }

    private fun checkRemoveFirstMiniAppCache() {
        // Counts only other mini apps that still hold pages. With five such caches, the one with
        // the smallest cacheTime is destroyed, leaving four plus this one.
        val filterMap = cacheMap.filter {
                    it.value.hasCache()
                }.filter {
                    val mainKey = GZLMiniAppManager.getMainKey(it.value.miniAppId, it.value.extraId)
                    !(mainKey != null && mainKey == GZLMiniAppManager.getMainKey(miniAppId, extraId))
                }
        if (filterMap.size >= MAX_COUNT) {
            var earliestTime: MiniAppCacheUtil? = null
            for (entry in filterMap) {
                if (earliestTime == null) {
                    earliestTime = entry.value
                } else {
                    if (earliestTime.cacheTime > entry.value.cacheTime) {
                        earliestTime = entry.value
                    }
                }
            }
            GZLLog.i(TAG, "putCacheBundle destroy")
            earliestTime?.destroy()
        }
    }

    fun navigatorBack(activity: Activity?, pageId: String? = null) {
        // An explicit pageId takes precedence; otherwise it is read from the activity, and any
        // other activity type yields null and an early return.
        var pageId2 = pageId ?: getCurrentPageId(activity)
        if (TextUtils.isEmpty(pageId2)) {
            return
        }
        pageId2 = pageId2 ?: ""
        // The diff-layer page is destroyed after 300 ms on the main thread; destroy clears
        // mainHandler, which drops this task if it is still pending.
        mainHandler.postDelayed({
            DiffLayerBasicEventHandler.getInstance().getDiffLayerPageManager(miniAppId, extraId)?.getDiffLayerPage(pageId2)?.destroy()
        }, 300)
        if (this.cacheBeans?.isEmpty() == true) {
            return
        }
        val lastCachePage = this.cacheBeans?.last() ?: return
        // Only the most recently cached entry is checked. It is removed when it contains the page,
        // so backing out of an earlier page leaves the list unchanged.
        val lastMiniPageBean = lastCachePage.pageBeans?.findLast {
            it?.pageId == pageId2
        }
        if (lastMiniPageBean != null) {
            cacheBeans?.remove(lastCachePage)
        }
    }

    private fun getCurrentPageId(activity: Activity?): String? {
        var pageId: String? = null
        if (activity is GZLActivity) {
            pageId = activity.pageId
        } else if (activity is GZLTabActivity) {
            if (!activity.pageIds.isEmpty()) {
                // For tab activities the first tab's page id stands for the whole activity.
                pageId = activity.pageIds[0]
            }
        }
        return pageId
    }

    fun getWebView(pageId: String?): IWebViewPage? {
        cacheBeans?.forEach {
            // Entries are searched oldest first, and within an entry the last page with the id
            // wins; getWebViewParent and getPageBundle search the same way.
            val webViewPage = it?.pageBeans?.findLast { pageId == it?.pageId }?.webViewPage

            if (webViewPage != null) {
                return webViewPage
            }
        }
        return null
    }

    fun getWebViewParent(pageId: String?): View? {
        cacheBeans?.forEach {
            val view = it?.pageBeans?.findLast { pageId == it?.pageId }?.webViewParent

            if (view != null) {
                return view
            }
        }
        return null
    }

    fun getTabBundle(): Bundle? {
        // Returns the tab bundle of the newest entry that has one.
        cacheBeans?.findLast {
            it?.tabBundle != null
        }?.let {
            return it.tabBundle
        }

        return null
    }

    fun getPageBundle(pageId: String?): Bundle? {
        cacheBeans?.forEach {
            val bundle = it?.pageBeans?.findLast { pageId == it?.pageId }?.bundle
            if (bundle != null) {
                return bundle
            }
        }

        return null
    }

    fun hasCache(): Boolean {
        return this.cacheBeans?.size ?: 0 > 0
    }

    fun isFirstPage(pageId: String?): Boolean {
        // Only the oldest cached entry is checked.
        return this.cacheBeans?.get(0)?.pageBeans?.findLast { it?.pageId == pageId } != null
    }

    fun openCacheMiniApp(context: Context?) {
        // Cancels the expiry timer and does not restart it, so the cache stays until it is
        // destroyed by other means.
        cacheTimeHandler?.removeCallbacksAndMessages(null)

        val intents = cacheBeans?.map { cachePageBean ->
            if (cachePageBean?.isTab == true) {
                var intent: Intent? = null
                // Tab entries start the HD tab activity when the pad check passes and the normal
                // tab activity otherwise, with the saved tab bundle as extras.
                if (GZLPadUtil.showAsNormalPad()) {
                    intent = Intent(context, GZLTabHDActivity::class.java)
                } else {
                    intent = Intent(context, GZLTabActivity::class.java)
                }
                cachePageBean.tabBundle?.let {
                    intent.putExtras(it)
                }
                intent.putExtra("pageAnim", AnimType.none.key)
                intent.putExtra("miniappCacheOpenTag", true)
                return@map intent
            } else {
                val bean = cachePageBean?.pageBeans?.firstOrNull()
                val bundle = bean?.bundle
                // Single pages choose their activity through pageType, which defaults to "full"
                // when the saved bundle does not set it.
                val pageType = bundle?.getString("pageType", "full")
                val intent = NavigatorSpecImp.createActivityIntent(context, pageType)
                intent.putExtras(bundle!!)
                intent.putExtra("pageAnim", AnimType.none.key)
                intent.putExtra("miniappCacheOpenTag", true)
                return@map intent
            }
        }

        //最后一项才需要打开动画
        if (!ListUtils.isEmpty(intents)) {
            // startActivities stacks the intents in list order, so only the last, top activity
            // shows the open animation; the ones beneath open without it.
            intents!![intents.size - 1].putExtra("pageAnim", AnimType.openMiniApp.key)
        }
        // A null context means nothing is launched.
        context?.startActivities(intents?.toTypedArray())
    }

    fun clear() {
        var miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId)
        if (miniApp == null) {
            // Falls back to the MiniApp kept in this instance's map when the manager no longer
            // holds it.
            miniApp = getMiniApp()
        }

        cacheBeans?.forEach {
            it?.pageBeans?.forEach {
                miniApp?.deleteRenderView(it?.pageId)
            }
        }
        cacheBeans?.clear()
    }

    private var cacheTimeHandler: Handler? = Handler(Looper.getMainLooper())

    fun destroy() {
        GZLLog.i(TAG, "destroy")
        cacheTimeHandler?.removeCallbacksAndMessages(null)
        // clear runs before getAndRemove because its fallback reads the MiniApp that getAndRemove
        // takes out of the map.
        clear()
        getAndRemove()
        mainHandler.removeCallbacksAndMessages(null)
    }

    fun add(miniApp: MiniApp?) {
        if (miniApp == null) {
            return
        }
        // Keyed by the MiniApp's own main key; a null key stores nothing.
        GZLMiniAppManager.getMainKey(miniApp.miniAppId, miniApp.extraId)?.let {
            map.put(it, miniApp)
        }
    }

    fun getAndRemove(): MiniApp? {
        val key = GZLMiniAppManager.getMainKey(miniAppId, extraId)
        return map.remove(key)
    }

    fun getMiniApp(): MiniApp? {
        val key = GZLMiniAppManager.getMainKey(miniAppId, extraId)
        return map.get(key)
    }
}
