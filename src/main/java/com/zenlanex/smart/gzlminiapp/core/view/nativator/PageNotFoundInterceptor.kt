/*
 * Rejects navigation to pages that do not exist, with separate handling for function page routes.
 * For a function route, the key from the url selects an entry in miniFunctionAppMap, and a missing
 * entry fails at once. If the entry's existStatus is set, its route is checked against its
 * publicPages and pages, and the url is rewritten to use the entry's appId. Other routes go
 * through NavigatorDelegate.isPageFound. Each failure calls the callback's fail with the
 * page-not-found code and stops the chain; otherwise proceed runs with the info, which may have
 * been changed.
 */
package com.zenlanex.smart.gzlminiapp.core.view.nativator

import com.zenlanex.smart.gzlminiapp.core.api.callback.IChannelCallback
import com.zenlanex.smart.gzlminiapp.core.api.callback.PluginResult
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.MiniFunctionApp
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFunctionalUtils
import com.zenlanex.smart.gzlminiapp.core.view.NavigatorDelegate
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError

class PageNotFoundInterceptor : INavigatorInterceptor {
    companion object {
        private const val TAG = "PageNotFoundInterceptor"
    }

    override fun intercept(chain: INavigatorChain) {
        val miniApp = chain.getMiniApp()
        val info = chain.info()
        if (GZLFunctionalUtils.isFunctionPageRoute(info.getUrl())) {
            val functionKey = GZLFunctionalUtils.getFunctionalKeyByPath(info.getUrl())
            // A null or empty key skips the map lookup, so such a url always fails as not found.
            val functionApp: MiniFunctionApp? = if (functionKey.isNullOrEmpty()) {
                null
            } else {
                miniApp?.miniFunctionAppMap?.get(functionKey)
            }
            // 不存在可用的子小程序，按照页面没找到error回调
            if (functionApp == null) {
                GZLLog.w(TAG, "function page can not found with functionKey : $functionKey targetUrl: ${info.getUrl()}")
                info.getCallback()?.fail(PluginResult(TUNIPluginError.MINIAPP_NAVIGATOR_PAGE_NOT_FOUND.code, "function page can not found"))
                return
            }
            // When existStatus is false, the route is neither checked nor rewritten, and the chain
            // proceeds with the url unchanged.
            if (functionApp.existStatus) {
                // A null result means the callback has already been failed, so intercept returns
                // without proceeding.
                val targetUrl = checkFunctionPageNotFound(miniApp, info.getUrl(), info.getCallback()) ?: return
                // 修改Url使其指向正确的子小程序appid而不是functionKey
                val oriFunctionKey = GZLFunctionalUtils.getFunctionalKeyByPath(targetUrl)
                // 处理miniFunctionAppMap的key和前面获取的appId不一致的问题
                val functionAppId = if (oriFunctionKey.isNullOrEmpty()) {
                    null
                } else {
                    chain.getMiniApp()?.miniFunctionAppMap?.get(oriFunctionKey)?.appId
                }
                // When the key differs from the entry's appId, the entry is also stored under the
                // appId, so lookups by the key in the rewritten url find the same entry.
                if (oriFunctionKey != functionAppId) {
                    chain.getMiniApp()?.miniFunctionAppMap?.put(functionAppId, chain.getMiniApp()?.miniFunctionAppMap?.get(oriFunctionKey))
                }
                if (!oriFunctionKey.isNullOrEmpty()) {
                    // replace swaps every occurrence of the key in the checked route, falling back
                    // to the key itself. For example, key "k1" with appId "a9" turns "/k1/pages/x"
                    // into "/a9/pages/x".
                    info.setUrl(targetUrl?.replace(oriFunctionKey, chain.getMiniApp()?.miniFunctionAppMap?.get(oriFunctionKey)?.appId ?: oriFunctionKey))
                }
            }
            chain.proceed(info)
        } else {
            if (!checkPageNotFound(chain.getMiniApp(), info.getUrl(), info.getCallback())) {
                chain.proceed(info)
            }
        }
    }

    /**
     * 检查子小程序页面路由是否有效
     * 包括检查是否在对应子小程序的页面路由列表中存在
     */
    private fun checkFunctionPageNotFound(miniApp: MiniApp?, url: String?, callback: IChannelCallback?) : String? {
        // 非子小程序页面路由，不需要预校验
        if (!GZLFunctionalUtils.isFunctionPageRoute(url)) {
            return url
        }
        if (url == null) {
            return null
        }
        // 是子小程序页面路由，需要预检查
        val publicPages = miniApp?.miniFunctionAppMap?.get(GZLFunctionalUtils.getFunctionalKeyByPath(url))?.functionConfig?.publicPages
        val pages = miniApp?.miniFunctionAppMap?.get(GZLFunctionalUtils.getFunctionalKeyByPath(url))?.functionConfig?.pages
        // A null or empty result from isValidFunctionalPage is treated as page not found.
        // Otherwise the returned route, not the original url, becomes the target.
        val targetRoute = GZLFunctionalUtils.isValidFunctionalPage(url, publicPages, pages)
        if (targetRoute.isNullOrEmpty()) {
            // 不是有效的子小程序页面路由校验没找到，按页面没找到回调
            callback?.fail(PluginResult(TUNIPluginError.MINIAPP_NAVIGATOR_PAGE_NOT_FOUND.code, "function page can not found"))
            return null
        }
        return targetRoute
    }

    /**
     * 检查是否实际存在该页面，不存在时回调失败
     * @param isFirstIn 是否第一次进入
     */
    private fun checkPageNotFound(miniApp: MiniApp?, url: String?, callback: IChannelCallback?, isFirstIn: Boolean? = false): Boolean {
        // The url is split into path and query params for isPageFound. The result is negated, so
        // true means the callback was failed and the chain must stop.
        val isNotFound = !NavigatorDelegate.isPageFound(miniApp, NavigatorDelegate.getPathFromUrl(url), NavigatorDelegate.getParamFromUrl(url), isFirstIn)
        if (isNotFound) {
            callback?.fail(PluginResult(TUNIPluginError.MINIAPP_NAVIGATOR_PAGE_NOT_FOUND.code, TUNIPluginError.MINIAPP_NAVIGATOR_PAGE_NOT_FOUND.msg))
            return true
        }
        return false
    }
}
