package com.zenlanex.smart.gzlminiapp.ide.impl.deal

/**
 * Params of "Client.Call": the native API (module and function) the debugged mini program calls.
 */
class ClientCallData {
    var moduleName: String? = null
    var funName: String? = null
    var params: String? = null
}
