package com.zenlanex.smart.gzlminiapp.smart_api.adapter

/**
 * The host's highway gateway transport and its access token.
 */
interface INetworkHighWayAdapter {
    fun get_CONST_ACCESS_TOKEN_KEY(): String

    fun getAccessToken(): String

    fun requestHighwayToken(listener: OnHighwayTokenListener)

    fun <T : Any?> asyncRequest(apiParams: HighwayApiParams, clz: Class<T>, listener: OnResponseListener<T>)
}
