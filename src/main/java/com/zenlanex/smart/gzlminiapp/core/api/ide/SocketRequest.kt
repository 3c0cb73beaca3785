/*
 * JSON-RPC 2.0 request for the IDE socket; id and token are set after construction and stay out of
 * equals and copy.
 */
package com.zenlanex.smart.gzlminiapp.core.api.ide

import com.alibaba.fastjson.JSONObject

data class SocketRequest(
    val method: String? = null,
    val params: JSONObject? = null,
    val desc: String? = null
) {
    val jsonrpc: String = "2.0"
    val platform: String = "Android"
    var id: String? = null
    var token: String? = null
}
