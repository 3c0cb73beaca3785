package com.zenlanex.smart.gzlminiapp.core.view.nativator

import com.zenlanex.smart.gzlminiapp.core.api.callback.PluginResult
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError

/**
 * First step of a navigation request: the mini app it names must be running, else the request
 * fails with MINIAPP_ID_ERROR.
 */
class MiniAppCheckInterceptor : INavigatorInterceptor {
    override fun intercept(chain: INavigatorChain) {
        val info = chain.info()
        if (GZLMiniAppManager.getInstance().getMiniApp(info.getMiniAppId(), info.getExtraId()) == null) {
            info.getCallback()?.fail(
                PluginResult(TUNIPluginError.MINIAPP_ID_ERROR.code, TUNIPluginError.MINIAPP_ID_ERROR.msg)
            )
            return
        }
        chain.proceed(info)
    }
}
