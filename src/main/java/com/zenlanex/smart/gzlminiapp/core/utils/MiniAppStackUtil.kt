/*
 * Keeps, for one mini app and extra id pair, an ordered stack of page records, each holding page
 * ids, a path and a weakly held activity. push appends, so index 0 is the first page and the last
 * entry is the current one; pop, finish and popByDelta remove records, and the finishing methods
 * close activities. The companion caches one instance per non-empty main key from
 * GZLMiniAppManager, so callers with the same key share one list. The exit methods record memory
 * and stay-time tracking, remove the mini app (optionally caching the pages first), broadcast a
 * close event on ThingLiveBus and empty the list.
 */
package com.zenlanex.smart.gzlminiapp.core.utils

import android.app.Activity
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.zenlanex.smart.gzlminiapp.core.event.MiniAppCloseEvent
import com.zenlanex.smart.gzlminiapp.core.event.MiniAppCloseModel
import com.zenlanex.smart.gzlminiapp.core.event.MiniAppPageFinishEvent
import com.zenlanex.smart.gzlminiapp.core.event.MiniAppPageFinishModel
import com.zenlanex.smart.gzlminiapp.core.track.MemoryUtil
import com.zenlanex.smart.gzlminiapp.core.track.TrackUtil
import com.zenlanex.smart.gzlminiapp.core.view.GZLBaseActivityZero
import com.zenlanex.smart.gzlminiapp.core.view.GZLTabActivity
import com.zenlanex.smart.gzlminiapp.core.view.bean.MiniPageBean
import com.calverex.android.eventbus.ThingLiveBus
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.JvmStatic

/**
 * 小程序 Activity 栈管理
 */
class MiniAppStackUtil(val miniAppId: String?, val extraId: String?) {
    var TAG = "launch step"
    /*Activity stack*/
    val pageList: MutableList<MiniPageBean?> = CopyOnWriteArrayList()
    var closeTime: Long? = null

    @Suppress("UNCHECKED_CAST")
    fun push(pageId: String?, pagePath: String?, activity: Activity?): MiniPageBean? {
        // Wraps the single id in a one-element list; the cast is needed because
        // arrayListOf(pageId) is typed as a list of nullable strings.
        return push(arrayListOf(pageId) as List<String>, pagePath, activity)
    }

    fun push(pageIds: List<String>, pagePath: String?, activity: Activity?): MiniPageBean? {
        // A null path adds nothing and returns null, so callers must treat a null result as "not
        // pushed".
        pagePath ?: return null
        // The activity is held through a WeakReference, so the stack itself does not keep a
        // finished activity from being collected.
        val pageBean = MiniPageBean(pageIds, pagePath, WeakReference(activity))
        pageList.add(pageBean)

        return pageBean
    }

    /**
     * Closes the top delta pages but always leaves the first one, and returns how many were
     * closed, or -1 when there is at most one page; for example, with 4 pages and delta 5 the
     * count is clamped to 3, indices 1 to 3 are finished and 3 is returned.
     */
    fun popByDelta(delta: Int?): Int {
        val pageSize = pageSize()
        if (pageSize <= 1) {
            return -1
        }

        var inputDelta = delta ?: 1
        // A null, zero or negative delta is treated as closing one page.
        if (delta == null || delta <= 0) {
            inputDelta = 1
        }
        if (inputDelta >= pageSize) {
            inputDelta = pageSize - 1
        }
        // subList is only a view, and finish removes entries from pageList through pop, so the
        // slice is copied before the loop.
        val tempPagePathList = CopyOnWriteArrayList<MiniPageBean?>().apply {
            addAll(pageList.subList(pageSize - inputDelta, pageSize))
        }
        tempPagePathList.forEach {
            finish(it?.activity)
        }
        tempPagePathList.clear()

        return inputDelta
    }

    /**
     * Finishes every live activity and then clears all records at once, rather than popping them
     * one at a time.
     */
    fun finishAll() {
        pageList.forEach {
            it?.activity?.finish()
        }
        pageList.clear()
    }

    fun pop(activity: Activity?): MiniPageBean? {
        // Matches by equality on the activity and removes only the first match; a null argument
        // matches the first entry whose activity is null, and a miss leaves the list unchanged and
        // returns null.
        val find = pageList.find { it?.activity == activity }
        if (find != null) {
            pageList.remove(find)
        }
        GZLLog.i(TAG, "==pop==" + find?.pagePath)
        return find
    }

    fun finish(activity: Activity?) {
        // The activity is finished before its record is removed, and the record is still popped
        // when the activity is null.
        activity?.finish()
        pop(activity)
    }

    private fun getLog(): String {
        return pageList.map { it?.pageIds }.toString()
    }

    private fun contains(stack: List<MiniPageBean?>, pagePath: String?): MiniPageBean? {
        return stack.find { it?.pagePath == pagePath }
    }

    fun getFirstPage(): MiniPageBean? {
        return if (pageList.size == 0) null else pageList[0]
    }

    /**
     * Uses identity against the bottom entry, and a null activity is never the first page.
     */
    fun isFirstPage(activity: Activity?): Boolean {
        activity ?: return false

        return activity === getFirstPage()?.activity
    }

    fun pageSize(): Int {
        return pageList.size
    }

    /**
     * Requires at least one pushed page, because last() throws on an empty list; the same holds
     * for getCurrentActivity.
     */
    fun getCurrentPage(): MiniPageBean? {
        return pageList.last()
    }

    fun getCurrentActivity(): Activity? {
        return pageList.last()?.activity
    }

    /**
     * A page can carry several ids, so this returns the activity of the first record whose id list
     * contains the given id.
     */
    fun getActivityByPageId(pageId: String): Activity? {
        return pageList.find {
            it?.pageIds?.contains(pageId) == true
        }?.activity
    }

    fun findPage(pagePath: String): MiniPageBean? {
        return pageList.find {
            it?.pagePath == pagePath
        }
    }

    fun exitMiniApp() {
        exitMiniApp(null)
    }

    /**
     * Memory is tracked only when neither memory reading is -1. If the cache asks for caching, the
     * page list is stored, the mini app is removed without release, and startCloseMiniApp is set;
     * otherwise it is fully removed. The cache must take pageList before the clear below.
     */
    fun exitMiniApp(extraData: Map<String, Any>?) {
        val miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId)
        // start mini app memory event
        val appMemory = MemoryUtil.getAppMemory()
        if (appMemory != -1.0) {
            val maxMiniAppMem = MemoryUtil.getMaxMiniAppMemory()
            if (maxMiniAppMem != -1.0) {
                TrackUtil.eventMiniAppMemory(miniApp)
            }
        }
        // end mini app memory event

        val miniAppCache = MiniAppCacheUtil.getInstanceByCache(miniAppId, extraId)
        if (miniAppCache != null && miniAppCache.needCache()) {
            miniAppCache.putCacheBundle(pageList)
            GZLMiniAppManager.getInstance().removeMiniAppNotRelease(miniAppId, extraId, extraData)
            MiniAppCacheUtil.startCloseMiniApp = true
        } else {
            GZLMiniAppManager.getInstance().removeMiniApp(miniAppId, extraId, extraData)
        }

        GZLLog.i("close event", "close event : $miniAppId, $extraId")
        ThingLiveBus.of(MiniAppCloseEvent::class.java).onEvent()
            .send(MiniAppCloseModel(miniAppId, extraId))
        GZLLog.i("launch step", "send MiniAppCloseEvent--2")

        pageList.clear()

        // start mini app user stay time event
        TrackUtil.eventEndUserStayTime(miniApp)
        // end mini app user stay time event
    }

    /**
     * Unlike exitMiniApp, this broadcasts the close event before removal, always does a full
     * removal, clears any cache, and never stores the pages.
     */
    fun exitMiniAppNow() {
        val miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId)
        // start mini app memory event
        val appMemory = MemoryUtil.getAppMemory()
        if (appMemory != -1.0) {
            val maxMiniAppMem = MemoryUtil.getMaxMiniAppMemory()
            if (maxMiniAppMem != -1.0) {
                TrackUtil.eventMiniAppMemory(miniApp)
            }
        }
        // end mini app memory event

        ThingLiveBus.of(MiniAppCloseEvent::class.java).onEvent()
            .send(MiniAppCloseModel(miniAppId, extraId))
        GZLLog.i("launch step", "send MiniAppCloseEvent--1")
        GZLMiniAppManager.getInstance().removeMiniApp(miniAppId, extraId)
        val miniAppCache = MiniAppCacheUtil.getInstanceByCache(miniAppId, extraId)
        miniAppCache?.clear()
        pageList.clear()

        // start mini app user stay time event
        TrackUtil.eventEndUserStayTime(miniApp)
        // end mini app user stay time event
    }

    /**
     * Finishes nothing itself; it only broadcasts the activity code for listeners to act on, and
     * always returns true.
     */
    fun finishOtherActivityByEvent(activityCode: Int?): Boolean {
        ThingLiveBus.of(MiniAppPageFinishEvent::class.java).onEvent()
            .send(MiniAppPageFinishModel(miniAppId, extraId, activityCode))
        return true
    }

    /**
     * Finishes only activities that are GZLBaseActivityZero and leaves every record in the list,
     * unlike finishAll.
     */
    fun finishAllActivities() {
        pageList.forEach {
            it?.activity?.let { act ->
                if (act is GZLBaseActivityZero) {
                    act.finish()
                }
            }
        }
    }

    fun getPreviousPage(): String {
        // Reads the second-to-last record; with fewer than two pages, getOrNull gets index -1 or
        // -2, which yields null and so "".
        val previousPage = pageList.getOrNull(pageList.size - 2)
        return if (previousPage?.activity is GZLTabActivity) {
            // For a tab activity, the path of its currently selected tab is returned instead of
            // the record's own path.
            val tabActivity = (previousPage.activity as GZLTabActivity)
            tabActivity.pagePaths[tabActivity.currentIndex] ?: ""
        } else {
            previousPage?.pagePath ?: ""
        }
    }

    /**
     * 重新启动
     */
    fun relaunch() {
        // Only empties the records and finishes no activity.
        pageList.clear()
    }

    companion object {
        private val stacks: MutableMap<String, MiniAppStackUtil> = mutableMapOf()

        @JvmStatic
        fun instance(miniAppId: String?, deviceId: String?): MiniAppStackUtil {
            // When the main key is null or empty, a fresh unstored instance is returned on each
            // call, so its pages are not shared with later calls.
            val mainKey = GZLMiniAppManager.getMainKey(miniAppId, deviceId)
            return if (mainKey.isNullOrEmpty()) {
                MiniAppStackUtil(miniAppId, deviceId)
            } else {
                var instance: MiniAppStackUtil
                if (stacks.containsKey(mainKey)) {
                    instance = stacks[mainKey]!!
                } else {
                    instance = MiniAppStackUtil(miniAppId, deviceId)
                    stacks[mainKey] = instance
                }
                instance
            }
        }
    }
}
