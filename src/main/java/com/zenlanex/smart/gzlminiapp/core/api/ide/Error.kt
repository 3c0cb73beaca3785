package com.zenlanex.smart.gzlminiapp.core.api.ide

/**
 * The error of a JSON-RPC answer exchanged with the IDE.
 */
class Error(
    var code: Int = 0,
    var message: String? = null
)
