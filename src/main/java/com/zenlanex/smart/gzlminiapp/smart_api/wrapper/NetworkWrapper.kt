/*
 * Gives INetworkAdapter default bodies that log the call and forward it to
 * MiniAppConfig.config.networkAdapter, which is read fresh each time. syncRequest returns the
 * adapter's BusinessResultWrapper, possibly null, while asyncRequest reports through the supplied
 * listener. getOkHttpClient is typed Any?, so callers must cast the result themselves.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.wrapper

import com.zenlanex.smart.gzlminiapp.smart_api.MiniAppConfig
import com.zenlanex.smart.gzlminiapp.smart_api.WrapperLog
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.BusinessResultWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.INetworkAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnResponseListener

interface NetworkWrapper : INetworkAdapter {
    override fun getOkHttpClient(): Any? {
        WrapperLog.d("getOkHttpClient")
        return MiniAppConfig.config.networkAdapter.getOkHttpClient()
    }

    override fun setContainerVersionHeader(version: String) {
        WrapperLog.d("setContainerVersionHeader,version=${version}")
        MiniAppConfig.config.networkAdapter.setContainerVersionHeader(version)
    }

    override fun <T : Any?> syncRequest(
        url: String,
        version: String,
        params: Map<String, Any?>,
        clz: Class<T>
    ): BusinessResultWrapper<T>? {
        // The params map is written into the log through its string form, so every entry of the
        // request appears in the debug output.
        WrapperLog.d("syncRequest,url=${url},version=${version},params=${params},")
        return MiniAppConfig.config.networkAdapter.syncRequest(url, version, params, clz)
    }

    override fun <T : Any?> asyncRequest(
        url: String,
        version: String,
        params: Map<String, Any?>,
        clz: Class<T>,
        listener: OnResponseListener<T>
    ) {
        // The listener is not logged; it is passed on unchanged, so callbacks come from the
        // adapter.
        WrapperLog.d("asyncRequest,url=${url},version=${version},params=${params}")
        MiniAppConfig.config.networkAdapter.asyncRequest(url, version, params, clz, listener)
    }
}
