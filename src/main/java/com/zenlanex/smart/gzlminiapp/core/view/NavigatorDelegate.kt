/*
 * Routes mini-app page navigation requests (open, navigate, redirect, relaunch, switch tab and
 * back) to native page handling. navigateTo, redirectTo and reLaunch each build an ordered list of
 * interceptors, put a UrlInterceptor at its head when the release rule enables URL decoding, and
 * pass a NavigatorInfo through RealNavigatorChain. switchTab and navigateBack instead run their
 * checks inline, report failures through the IChannelCallback, and then call NavigatorSpecImp.
 * openMiniAppActivity is the entry point after launch: it either reopens a cached instance or
 * waits for the loading animation to finish before choosing switchTab or navigateTo.
 */
package com.zenlanex.smart.gzlminiapp.core.view

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.zenlanex.smart.gzlminiapp.core.api.callback.IChannelCallback
import com.zenlanex.smart.gzlminiapp.core.api.callback.PluginResult
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.tangram.GZLMiniAppReleaseRule
import com.zenlanex.smart.gzlminiapp.core.track.TrackUtil
import com.zenlanex.smart.gzlminiapp.core.utils.GZLLoadingUtil
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppCacheUtil
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppStackUtil
import com.zenlanex.smart.gzlminiapp.core.view.nativator.INavigatorInterceptor
import com.zenlanex.smart.gzlminiapp.core.view.nativator.MiniAppCheckInterceptor
import com.zenlanex.smart.gzlminiapp.core.view.nativator.NavigatorInfo
import com.zenlanex.smart.gzlminiapp.core.view.nativator.NavigatorToInterceptor
import com.zenlanex.smart.gzlminiapp.core.view.nativator.NavigatorUrlInTabInterceptor
import com.zenlanex.smart.gzlminiapp.core.view.nativator.PageNotFoundInterceptor
import com.zenlanex.smart.gzlminiapp.core.view.nativator.PageSizeTenInterceptor
import com.zenlanex.smart.gzlminiapp.core.view.nativator.RealNavigatorChain
import com.zenlanex.smart.gzlminiapp.core.view.nativator.RedirectToInterceptor
import com.zenlanex.smart.gzlminiapp.core.view.nativator.TabRelaunchInterceptor
import com.zenlanex.smart.gzlminiapp.core.view.nativator.UrlInterceptor
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError
import java.net.URLDecoder

object NavigatorDelegate {

    @JvmStatic
    fun isPageFound(miniApp: MiniApp?, path: String?, params: String?, isFirstIn: Boolean? = false): Boolean {
        // A null path or app returns false without notifying anyone.
        if (path == null || miniApp == null) return false
        // The path is normalised by getRealPagePath before lookup. On a miss, onPageNotFound is
        // called only on first entry, so later navigations fail quietly apart from their own
        // callback.
        return if (miniApp.config.pages.containsKey(GZLMiniAppUtil.getRealPagePath(path))) {
            true
        } else {
            if (isFirstIn == true) {
                miniApp.onPageNotFound(path, params, true)
            }
            false
        }
    }

    fun getPathFromUrl(url: String?): String? {
        // Without a leading slash, the query is cut at the first '?', so "pages/a?x=1" gives
        // "pages/a". A leading slash is removed and the remaining text returned as is.
        url ?: return null
        return if (url.startsWith("/")) {
            url.removeRange(0, 1)
        } else if (url.contains("?")) {
            url.split("?")[0]
        } else url
    }

    fun getParamFromUrl(url: String?): String? {
        // Returns the text between the first and second '?': "pages/a?x=1&y=2" gives "x=1&y=2",
        // and a url with no '?' gives null.
        url ?: return null
        val params = url.split("?")
        return if (params.size >= 2) {
            url.split("?")[1]
        } else null
    }

    internal fun isTabUrl(url: String?, miniApp: MiniApp?): Boolean {
        // Compares only the path part of the url with each tabBar pagePath, so query parameters
        // never affect the result. A null app, config or list gives false.
        return (miniApp?.config?.tabBar?.list?.lastOrNull { t ->
            t.pagePath == getPathFromUrl(url)
        }) != null
    }

    private fun dealUrl(url: String?): String? {
        // URL-decodes as UTF-8 and logs any failure, continuing with an empty string. It then
        // drops one leading slash, so "%2Fpages%2Fa" becomes "pages/a".
        return try {
            URLDecoder.decode(url, "UTF-8")
        } catch (e: Exception) {
            GZLLog.e(" NavigatorDelegate.dealUrl ", e.toString())
            ""
        }?.let {
            if (it.startsWith("/")) it.removeRange(0, 1) else it
        }
    }

    /**
     * 用来处理url获取后open逻辑
     */
    @JvmStatic
    fun openMiniAppActivity(miniAppId: String?, extraId: String?, urlOrigin: String?): Boolean {
        // The flag is reset before any early return, so even a null url clears it.
        MiniAppCacheUtil.startCloseMiniApp = false
        urlOrigin ?: return false

        val url = dealUrl(urlOrigin)

        val miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId)
        if (miniApp == null) {
            TrackUtil.eventNavigatorByMiniAppISNull(null)
            return false
        }
        val miniAppCacheUtil = MiniAppCacheUtil.getInstanceByCache(miniAppId, extraId)
        //缓存打开逻辑
        val bundle = miniApp.extraBundle

        // The cached instance is reused only when a cache exists, the decoded url equals the
        // stored entry params, and the bundle's "url" entry has no path part. Only this branch
        // returns true.
        val entryParam = bundle?.getString("url", "") ?: ""
        val path: String? = Uri.parse(entryParam).path
        if (miniAppCacheUtil?.hasCache() == true && url == miniAppCacheUtil.entryParams && TextUtils.isEmpty(
                path
            )
        ) {
            miniAppCacheUtil.entryParams = url
            TrackUtil.eventCacheOpenClick(miniApp)
            miniAppCacheUtil.openCacheMiniApp(miniApp.currentActivity as Context)
            TrackUtil.eventCacheOpenSuccess(miniApp)
            return true
        }
        // Storing the url here lets a later open with the same url hit the cache branch above.
        if (miniAppCacheUtil != null) {
            miniAppCacheUtil.entryParams = url
        }
        //是否预加载了hasPreLoading
        val hasPreLoading =
            miniApp.extraBundle?.getBoolean("has_pre_loading_showed", false)
                ?: false

        // Navigation is deferred until the loading animation finishes, so the method returns false
        // before the page is opened.
        GZLLoadingUtil.instance.whenLoadingPageAnimFinished {

            GZLLog.i("GZLLoading", "whenLoadingPageAnimFinished $it")

            //动画执行结束
            val pageAnim =
                if (!it && !hasPreLoading && !GZLLoadingUtil.instance.hasShowLoadingActivity) {
                    GZLLog.i("launch step", "one-loading NavigatorDelegate.openMiniAppActivity anim == openMiniApp")
                    AnimType.openMiniApp
                } else {
                    GZLLog.i("launch step", "one-loading NavigatorDelegate.openMiniAppActivity anim == relaunch")
                    AnimType.reLaunch
                }

            // Tab urls go through switchTab and all others through navigateTo with type "full".
            // Both get isFirstIn true and no callback, so a missing page triggers onPageNotFound
            // and no failure is reported back.
            if (isTabUrl(url, miniApp)) {
                switchTab(miniAppId, extraId, url, null, true, pageAnim)
            } else {
                navigateTo(miniAppId, extraId, url, "full", null, true, pageAnim)
            }
        }
        return false
    }

    /**
     * @param isFirstIn 是否初次进入
     */
    @JvmStatic
    fun navigateTo(
        miniAppId: String?,
        extraId: String?,
        urlOrigin: String?,
        type: String?,
        callback: IChannelCallback?,
        isFirstIn: Boolean? = false,
        pageAnim: AnimType = AnimType.navigatorTo
    ) {

        val info = NavigatorInfo(miniAppId, extraId, urlOrigin, callback)
        // The list order is the order handed to RealNavigatorChain: app check,
        // PageSizeTenInterceptor, page check, and rejection of tab urls with the
        // navigateTo-specific error code. NavigatorToInterceptor comes last and carries isFirstIn,
        // pageAnim and type.
        val interceptors: MutableList<INavigatorInterceptor> = mutableListOf(
            MiniAppCheckInterceptor(),
            PageSizeTenInterceptor(),
            PageNotFoundInterceptor(),
            NavigatorUrlInTabInterceptor(
                TUNIPluginError.MINIAPP_NAVIGATOR_TO_CANNOT_OPEN_TAB_URL.code,
                TUNIPluginError.MINIAPP_NAVIGATOR_TO_CANNOT_OPEN_TAB_URL.msg
            ),
            NavigatorToInterceptor(isFirstIn, pageAnim, type)
        )
        if (GZLMiniAppReleaseRule.isDecodeUrl()) {
            // Inserting at index 0 keeps the UrlInterceptor ahead of every check when the release
            // rule enables decoding.
            interceptors.add(0, UrlInterceptor())
        }
        val chain = RealNavigatorChain(interceptors, info)
        chain.proceed(info)

    }

    @JvmStatic
    fun navigateBack(
        miniAppId: String?,
        extraId: String?,
        delta: Int?,
        callback: IChannelCallback?
    ) {
        // Debounce: a rejected click returns without calling the callback at all.
        if (!GZLMiniAppUtil.isClickValid()) {
            //防抖
            return
        }
        val miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId)

        //miniApp 是否为空
        if (checkMiniAppNull(miniApp, callback)) return
        val activity = miniApp!!.currentActivity
        // A null delta defaults to 1. The returned realDelta is the number of pages actually
        // popped, and it is the value passed to onNavigateBack, so listeners see the real count
        // rather than the requested one.
        val realDelta =
            NavigatorSpecImp.navigateBack(activity, miniAppId, extraId, delta ?: 1)
        if (realDelta <= 0) {
            val pluginResultError = PluginResult(
                TUNIPluginError.MINIAPP_NAVIGATOR_BACK_FAIL.code,
                TUNIPluginError.MINIAPP_NAVIGATOR_BACK_FAIL.msg
            )
            callback?.fail(pluginResultError)
        } else {
            miniApp.onNavigateBack(realDelta)
            callback?.success(PluginResult(0, null))
        }
    }

    /**
     * @param urlOrigin 跳转的非 tabBar 页面地址,也就是不在tabar页面配置表中
     */
    @JvmStatic
    fun redirectTo(miniAppId: String?, extraId: String?, urlOrigin: String?, callback: IChannelCallback?) {
        val info = NavigatorInfo(miniAppId, extraId, urlOrigin, callback)
        // Same chain shape as navigateTo, but without PageSizeTenInterceptor, and tab urls are
        // rejected with the redirect-specific error code.
        val interceptors: MutableList<INavigatorInterceptor> = mutableListOf(
            MiniAppCheckInterceptor(),
            PageNotFoundInterceptor(),
            NavigatorUrlInTabInterceptor(
                TUNIPluginError.MINIAPP_REDIRECT_TO_TO_CANNOT_OPEN_TAB_URL.code,
                TUNIPluginError.MINIAPP_REDIRECT_TO_TO_CANNOT_OPEN_TAB_URL.msg
            ), RedirectToInterceptor()
        )
        if (GZLMiniAppReleaseRule.isDecodeUrl()) {
            interceptors.add(0, UrlInterceptor())
        }
        val chain = RealNavigatorChain(interceptors, info)
        chain.proceed(info)
    }

    @JvmStatic
    fun reLaunch(miniAppId: String?, extraId: String?, urlOrigin: String?, callback: IChannelCallback?) {
        val info = NavigatorInfo(miniAppId, extraId, urlOrigin, callback)
        // reLaunch does not reject tab urls; TabRelaunchInterceptor at the end of the list is what
        // receives them.
        val interceptors: MutableList<INavigatorInterceptor> = mutableListOf(
            MiniAppCheckInterceptor(),
            PageNotFoundInterceptor(),
            TabRelaunchInterceptor()
        )
        if (GZLMiniAppReleaseRule.isDecodeUrl()) {
            interceptors.add(0, UrlInterceptor())
        }
        val chain = RealNavigatorChain(interceptors, info)
        chain.proceed(info)
    }

    /**
     *
     * @param urlOrigin 为 tabBar 页面路径，如 "pages/index/index"
     * @param isFirstIn 是否初次进入
     */
    @JvmStatic
    fun switchTab(
        miniAppId: String?,
        extraId: String?,
        urlOrigin: String?,
        callback: IChannelCallback?,
        isFirstIn: Boolean? = false,
        pageAnim: AnimType = AnimType.reLaunch
    ) {

        // switchTab always decodes the url itself, whatever the release rule says, before any of
        // the checks below.
        val url = dealUrl(urlOrigin)

        val miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId)

        //miniApp 是否为空
        if (checkMiniAppNull(miniApp, callback)) return

        //检测页面存在 （已存在于配置表中）
        if (checkPageNotFound(miniApp, url, callback, isFirstIn)) return

        //检测是否存在 tab 配置表
        if (checkNoTabConfig(miniApp, callback)) return

        //检测 url 是否存在于tab配置表中
        if (checkUrlNotInTabConfig(miniApp, url, callback)) return

        val activity = miniApp!!.currentActivity
        // When a tab activity already exists, its stored page id is reused and pageIds stays
        // empty. Otherwise a new id is made for the target tab and for every other tab in tabBar
        // order: for tabs [a, b, c] with url b, pageIds holds three fresh ids and the second one
        // is pageId.
        val startPageId = findTabPageId(miniAppId, extraId, url)
        val pageIds = ArrayList<String?>()
        var pageId = startPageId
        if (pageId == null) {
            pageId = miniApp.productPageId() ?: ""
            val urlPath = getPathFromUrl(url)
            miniApp.config?.tabBar?.list?.forEach {
                if (it.pagePath == urlPath) {
                    pageIds.add(pageId)
                } else {
                    pageIds.add(miniApp.productPageId() ?: "")
                }
            }
        }
        NavigatorSpecImp.switchTab(activity, miniAppId, extraId, pageId, pageIds as ArrayList<String>, url, pageAnim, true)

        // The index is that of the first tab whose path matches the url. The earlier tab check
        // ensures a match, and a null config falls back to 0.
        val index = miniApp.config?.tabBar?.list?.indexOf(miniApp.config?.tabBar?.list?.firstOrNull { t ->
            t.pagePath == getPathFromUrl(url)
        }) ?: 0
        // onSwitchTab fires only after first entry. Inside a tab activity it fires only when the
        // index changes, so switching to the current tab notifies nothing.
        if (isFirstIn != true) {
            if (activity is GZLTabActivity) {
                if (activity.currentIndex != index) {
                    miniApp.onSwitchTab(pageId, url)
                }
            } else {
                miniApp.onSwitchTab(pageId, url)
            }
        }
        callback?.success(PluginResult(0, null))
    }

    internal fun findTabPageId(miniAppId: String?, extraId: String?, url: String?): String? {
        val miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId) ?: return null
        val titles = ArrayList<String?>()
        miniApp.config?.tabBar?.list?.forEach {
            titles.add(it.pagePath)
        }
        // The stack key combines the app id with the list's text form, for example
        // "app1/home_tab/[pages/a, pages/b]". Any change to the tab paths or their order changes
        // the key.
        val tabPageUrl = "$miniAppId/home_tab/$titles"//自定义的key
        var pageId: String? = null
        // A null url skips the lookup and returns null.
        url?.let {
            val findPage = MiniAppStackUtil.instance(miniAppId, extraId).findPage(tabPageUrl)
            val tabActivity = findPage?.activity
            if (tabActivity != null && tabActivity is GZLTabActivity) {
                // pagePaths and pageIds are read as parallel lists: the position of the url path
                // in one picks the id in the other.
                val index = tabActivity.pagePaths.indexOf(getPathFromUrl(url))
                pageId = tabActivity.pageIds[index]
            }
        }
        return pageId
    }

    /**
     * miniApp 是否为空
     * @return true - miniApp为空
     */
    private fun checkMiniAppNull(miniApp: MiniApp?, callback: IChannelCallback?): Boolean {
        // Reports the app-id error and returns true so the caller stops.
        if (miniApp == null) {
            val pluginResultError = PluginResult(
                TUNIPluginError.MINIAPP_ID_ERROR.code,
                TUNIPluginError.MINIAPP_ID_ERROR.msg
            )
            callback?.fail(pluginResultError)
            return true
        }
        return false
    }

    /**
     * 检测是否是注册的页面
     * @return true - 不存在
     */
    private fun checkPageNotFound(
        miniApp: MiniApp?,
        url: String?,
        callback: IChannelCallback?,
        isFirstIn: Boolean? = false
    ): Boolean {
        // Returns true when the page is missing, after failing the callback. isFirstIn is passed
        // on so onPageNotFound also fires on first entry.
        return if (!isPageFound(miniApp, getPathFromUrl(url), getParamFromUrl(url), isFirstIn)) {
            val pageFoundError = PluginResult(
                TUNIPluginError.MINIAPP_NAVIGATOR_PAGE_NOT_FOUND.code,
                TUNIPluginError.MINIAPP_NAVIGATOR_PAGE_NOT_FOUND.msg
            )
            callback?.fail(pageFoundError)
            true
        } else {
            false
        }
    }

    private fun checkNoTabConfig(miniApp: MiniApp?, callback: IChannelCallback?): Boolean {
        // A null app, a null tab list and an empty tab list all count as having no tab config.
        if (miniApp == null || miniApp.config.tabBar.list == null || miniApp.config.tabBar.list.size == 0) {
            val pluginResultError = PluginResult(
                TUNIPluginError.MINIAPP_HAVE_NO_TAB_CONFIG.code,
                TUNIPluginError.MINIAPP_HAVE_NO_TAB_CONFIG.msg
            )
            callback?.fail(pluginResultError)
            return true
        }
        return false
    }

    private fun checkUrlNotInTabConfig(miniApp: MiniApp?, url: String?, callback: IChannelCallback?): Boolean {
        // Only the url's path is compared, so "pages/a?x=1" matches a tab whose pagePath is
        // "pages/a".
        val isTabUrl = miniApp?.config?.tabBar?.list?.firstOrNull { t ->
            t.pagePath == getPathFromUrl(url)
        }
        if (isTabUrl == null) {
            val urlNotFound = PluginResult(
                TUNIPluginError.MINIAPP_TAB_CONFIG_NOT_FOUND_URL.code,
                TUNIPluginError.MINIAPP_TAB_CONFIG_NOT_FOUND_URL.msg
            )
            callback?.fail(urlNotFound)
            return true
        }
        return false
    }

}
