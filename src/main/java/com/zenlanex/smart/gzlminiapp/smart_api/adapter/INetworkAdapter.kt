/*
 * Declares the host's request transport: a blocking call that returns its wrapped result, and a
 * call that answers through OnResponseListener.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.adapter

/**
 * The host's cloud transport.
 */
interface INetworkAdapter {
    /**
     * The return type is Any?, so callers cast it to the client type they expect.
     */
    fun getOkHttpClient(): Any?

    fun setContainerVersionHeader(version: String)

    fun <T : Any?> syncRequest(url: String, version: String, params: Map<String, Any?>, clz: Class<T>): BusinessResultWrapper<T>?

    fun <T : Any?> asyncRequest(
        url: String,
        version: String,
        params: Map<String, Any?>,
        clz: Class<T>,
        listener: OnResponseListener<T>
    )
}
