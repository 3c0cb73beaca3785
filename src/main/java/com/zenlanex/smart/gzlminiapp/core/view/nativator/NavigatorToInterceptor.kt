/*
 * Final step of a navigation chain: opens the target page with NavigatorSpecImp.navigateTo, using
 * the mini app's current activity and product page id, then reports success with code 0 and never
 * calls proceed.
 */
package com.zenlanex.smart.gzlminiapp.core.view.nativator

import com.zenlanex.smart.gzlminiapp.core.api.callback.PluginResult
import com.zenlanex.smart.gzlminiapp.core.view.AnimType
import com.zenlanex.smart.gzlminiapp.core.view.NavigatorSpecImp

class NavigatorToInterceptor(val isFirstIn: Boolean? = false, val pageAnim: AnimType? = AnimType.navigatorTo, val type: String? = null) : INavigatorInterceptor {
    override fun intercept(chain: INavigatorChain) {
        val info = chain.info()
        NavigatorSpecImp.navigateTo(chain.getMiniApp()?.getCurrentActivity(), info.getMiniAppId(), info.getExtraId(), chain.getMiniApp()?.productPageId(), info.getUrl(), type, isFirstIn, pageAnim)
        info.getCallback()?.success(PluginResult(0, null))
    }
}
