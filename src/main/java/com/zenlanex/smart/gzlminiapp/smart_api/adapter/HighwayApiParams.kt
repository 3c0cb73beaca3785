package com.zenlanex.smart.gzlminiapp.smart_api.adapter

/**
 * A request to the cloud's highway gateway: path, version, HTTP method, body and extra headers.
 */
class HighwayApiParams(val url: String, val version: String) {
    var httpMethod: String? = null
    var businessParams: Map<String, Any?>? = null
    var commonParams: MutableMap<String, String>? = null

    override fun toString(): String = "HighwayApiParams(url=$url, version=$version, httpMethod=$httpMethod)"
}
