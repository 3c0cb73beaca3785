/*
 * Performs a redirect as the chain's final step and never calls proceed. For a mini app of type 1
 * whose current activity is not a GZLBaseActivityZero, it posts a TabMiniAppRedirectToEvent and
 * finishes every activity on that instance's stack, without invoking the callback. Otherwise
 * NavigatorSpecImp.redirectTo replaces the current page, and the callback gets success with code
 * 0.
 */
package com.zenlanex.smart.gzlminiapp.core.view.nativator

import com.zenlanex.smart.gzlminiapp.core.api.callback.PluginResult
import com.zenlanex.smart.gzlminiapp.core.event.TabMiniAppRedirectToEvent
import com.zenlanex.smart.gzlminiapp.core.event.TabMiniAppRedirectToModel
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppStackUtil
import com.zenlanex.smart.gzlminiapp.core.view.GZLBaseActivityZero
import com.zenlanex.smart.gzlminiapp.core.view.NavigatorSpecImp
import com.calverex.android.eventbus.ThingLiveBus

class RedirectToInterceptor : INavigatorInterceptor {
    override fun intercept(chain: INavigatorChain) {
        val info = chain.info()
        val miniApp = chain.getMiniApp()
        if (miniApp != null && miniApp.miniAppType == 1 && miniApp.currentActivity !is GZLBaseActivityZero) {
            ThingLiveBus.of(TabMiniAppRedirectToEvent::class.java).onEvent().send(TabMiniAppRedirectToModel(info.getMiniAppId(), info.getExtraId(), miniApp.productPageId(), info.getUrl()))
            //using redirectTo jump, need to finish all pages before.
            MiniAppStackUtil.instance(info.getMiniAppId(), info.getExtraId()).finishAllActivities()
        } else {
            // A null miniApp also lands in this branch, where the !! throws a
            // NullPointerException.
            val activity = miniApp!!.currentActivity
            val pageId = miniApp.productPageId()
            NavigatorSpecImp.redirectTo(activity, info.getMiniAppId(), info.getExtraId(), pageId, info.getUrl())
            info.getCallback()?.success(PluginResult(0, null))
        }
    }
}
