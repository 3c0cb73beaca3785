/*
 * Forwards a request to open a mini app to the router listener held by GZLWrapper, packing the
 * url, animation type and optional launch icon into a Bundle; with no listener registered the call
 * does nothing.
 */
package com.zenlanex.smart.gzlminiapp.core.service

import android.app.Activity
import android.os.Bundle
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppService
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper

class GZLMiniAppServiceImpl : AbsMiniAppService() {
    override fun openMiniAppWithAnimationType(activity: Activity, url: String, type: Int, defaultUriStr: String?) {
        val routerListener = GZLWrapper.getRouterListener()
        if (routerListener != null) {
            val bundle = Bundle().apply {
                putString("url", url)
                putInt("animationType", type)
                if (defaultUriStr != null) {
                    this.putString("launchIcon", defaultUriStr) // 添加 launchIcon 到 bundle
                }
            }
            // An empty path and -1 are passed, so the target is carried only by the bundle's url
            // entry.
            routerListener.onMiniAppRouter(activity, "", bundle, -1)
        }
    }
}
