/*
 * Routes token key and token lookups, token refresh requests and asynchronous typed requests to
 * the highway network adapter held by MiniAppConfig.config, logging each method name first.
 * Results come back through the return value or the caller's listener exactly as the adapter
 * delivers them; the wrapper adds no error handling, so exceptions pass through.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.wrapper

import com.zenlanex.smart.gzlminiapp.smart_api.MiniAppConfig
import com.zenlanex.smart.gzlminiapp.smart_api.WrapperLog
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.HighwayApiParams
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.INetworkHighWayAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnHighwayTokenListener
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnResponseListener

interface NetworkHighWayWrapper :
    INetworkHighWayAdapter {
    override fun get_CONST_ACCESS_TOKEN_KEY(): String {
        WrapperLog.d("get_CONST_ACCESS_TOKEN_KEY")
        return MiniAppConfig.config.networkHighWayAdapter.get_CONST_ACCESS_TOKEN_KEY()
    }

    override fun getAccessToken(): String {
        WrapperLog.d("getAccessToken")
        return MiniAppConfig.config.networkHighWayAdapter.getAccessToken()
    }

    override fun requestHighwayToken(listener: OnHighwayTokenListener) {
        WrapperLog.d("requestHighwayToken")
        MiniAppConfig.config.networkHighWayAdapter.requestHighwayToken(listener)
    }

    override fun <T : Any?> asyncRequest(
        apiParams: HighwayApiParams,
        clz: Class<T>,
        listener: OnResponseListener<T>
    ) {
        // Only apiParams is logged; clz and listener go to the adapter untouched.
        WrapperLog.d("asyncRequest,apiParams=${apiParams}")
        MiniAppConfig.config.networkHighWayAdapter.asyncRequest(apiParams, clz, listener)
    }
}
