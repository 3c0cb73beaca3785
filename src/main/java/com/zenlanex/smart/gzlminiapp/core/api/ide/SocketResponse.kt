package com.zenlanex.smart.gzlminiapp.core.api.ide

/**
 * A JSON-RPC answer exchanged with the IDE: the result or the error of the request with this id.
 */
class SocketResponse(
    var result: Any? = null,
    var error: Error? = null,
    var id: String? = null
) {
    val jsonrpc: String = "2.0"
    val platform: String = "Android"
    var token: String? = null
}
