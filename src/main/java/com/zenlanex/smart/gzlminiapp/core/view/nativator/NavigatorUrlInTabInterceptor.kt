/*
 * Blocks navigation to any page listed in the mini app's tab bar config, failing the callback with
 * the error code and message given at construction. Any other target passes on down the chain.
 */
package com.zenlanex.smart.gzlminiapp.core.view.nativator

import com.zenlanex.smart.gzlminiapp.core.api.callback.IChannelCallback
import com.zenlanex.smart.gzlminiapp.core.api.callback.PluginResult
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppTabBarItem
import com.zenlanex.smart.gzlminiapp.core.view.NavigatorDelegate

class NavigatorUrlInTabInterceptor(val errorCode: Int, val errorMsg: String) : INavigatorInterceptor {
    override fun intercept(chain: INavigatorChain) {
        val info = chain.info()
        if(!checkNavigatorToUrlInTabUrl(chain.getMiniApp(), info.getUrl(), info.getCallback())) {
            chain.proceed(info)
        }
    }

    /**
     * 目标页是tabbar中的页面时回调失败并拦截跳转
     */
    private fun checkNavigatorToUrlInTabUrl(miniApp: MiniApp?, url: String?, callback: IChannelCallback?): Boolean {
        var miniAppTabBarItem: MiniAppTabBarItem? = null
        miniApp?.config?.tabBar?.list?.let { list ->
            for (homeTabBarItem in list) {
                // Only the path part of the url is compared with each tab's pagePath. If config,
                // tabBar or list is null, nothing matches and the navigation proceeds.
                if (homeTabBarItem.pagePath.equals(NavigatorDelegate.getPathFromUrl(url))) {
                    miniAppTabBarItem = homeTabBarItem
                    break
                }
            }
        }
        // A match fails the callback and returns true, so intercept does not call proceed and
        // later interceptors never run.
        miniAppTabBarItem?.let {
            callback?.fail(PluginResult(errorCode, errorMsg))
            return true
        }
        return false
    }
}
