/*
 * Handles a relaunch navigation request and never calls chain.proceed, so no interceptor after it
 * runs. For a mini app whose miniAppType is 1, it broadcasts a TabMiniAppRelaunchEvent, finishes
 * every activity on that app's stack and returns without touching the callback. Otherwise it
 * either switches to a tab page or relaunches the app on the given URL, then reports success
 * through the optional callback.
 */
package com.zenlanex.smart.gzlminiapp.core.view.nativator

import android.app.Activity
import com.zenlanex.smart.gzlminiapp.core.api.callback.PluginResult
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.event.TabMiniAppRelaunchEvent
import com.zenlanex.smart.gzlminiapp.core.event.TabMiniAppRelaunchModel
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppStackUtil
import com.zenlanex.smart.gzlminiapp.core.view.NavigatorDelegate
import com.zenlanex.smart.gzlminiapp.core.view.NavigatorSpecImp
import com.calverex.android.eventbus.ThingLiveBus

/**
 * desc   : TabRelaunch 拦截器
 */
class TabRelaunchInterceptor : INavigatorInterceptor {
    override fun intercept(chain: INavigatorChain) {
        val miniApp: MiniApp? = chain.miniApp
        val info = chain.info()
        // The type-1 path sends the ids, a newly produced page id and the URL to whoever listens
        // on the event bus. It then clears the stack.
        if (miniApp != null && 1 == miniApp!!.miniAppType) {
            ThingLiveBus.of(TabMiniAppRelaunchEvent::class.java).onEvent()
                .send(
                    TabMiniAppRelaunchModel(
                        info.miniAppId,
                        info.extraId,
                        miniApp!!.productPageId(),
                        info.url
                    )
                )
            MiniAppStackUtil.instance(info.miniAppId, info.extraId).finishAllActivities()
            return
        }
        // From here on, miniApp must be non-null, because the !! throws otherwise.
        val activity: Activity = miniApp!!.currentActivity
        //判断是否是 tabBar 页面，如果是 tabBar 页面，那么 switchTab，否则 reLaunch
        if (NavigatorDelegate.isTabUrl(info.url, miniApp!!)) {
            // A non-null result is the id of an already open tab page for this URL. Null sends the
            // code down the branch that creates fresh ids.
            var pageId = NavigatorDelegate.findTabPageId(info.miniAppId, info.extraId, info.url)
            val pageIds = ArrayList<String>()
            // When no tab page is open, pageIds gets one entry per tabBar item, in list order. The
            // target tab gets pageId, and each other tab gets its own productPageId() value; a
            // null id becomes "".
            if (pageId == null) {
                pageId = miniApp!!.productPageId()
                if (pageId == null) {
                    pageId = ""
                }
                //找到path
                val startPage = NavigatorDelegate.getPathFromUrl(info.url)
                for (item in miniApp!!.config?.tabBar?.list ?: emptyList()) {
                    if (item.pagePath == startPage) {
                        pageIds.add(pageId!!)
                        continue
                    }
                    var productPageId = miniApp!!.productPageId()
                    if (productPageId == null) {
                        productPageId = ""
                    }
                    pageIds.add(productPageId)
                }
            } else {
                // Integer.valueOf throws NumberFormatException if the found id is not numeric. The
                // other tabs get the numbers after it in sequence. For example, with id "12" and
                // tabs [a, b(target), c], the list is "13", "12", "14".
                var startPageId = Integer.valueOf(pageId)

                val startPage = NavigatorDelegate.getPathFromUrl(info.url)
                for (item in miniApp!!.config?.tabBar?.list ?: emptyList()) {
                    if (item.pagePath == startPage) {
                        pageIds.add(pageId!!)
                        continue
                    }
                    startPageId += 1
                    val nextStartPageId = String.format("%d", startPageId)
                    pageIds.add(nextStartPageId)
                }
            }
            NavigatorSpecImp.switchTab(activity, info.miniAppId, info.extraId, pageId, pageIds, info.url, null, true, true)
        } else {
            val pageId = miniApp!!.productPageId()
            NavigatorSpecImp.reLaunch(activity, info.miniAppId, info.extraId, pageId, info.url)
            // The stack utility is told about the relaunch only after reLaunch has been issued.
            MiniAppStackUtil.instance(info.miniAppId, info.extraId).relaunch()
        }
        // PluginResult(0, null) signals success for both the switchTab path and the reLaunch path.
        info.callback?.let { callback ->
            callback.success(
                PluginResult(
                    0,
                    null
                )
            )
        }
    }
}
