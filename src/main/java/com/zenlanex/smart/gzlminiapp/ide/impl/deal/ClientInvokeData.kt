package com.zenlanex.smart.gzlminiapp.ide.impl.deal

/**
 * Params of "Client.Invoke" and "Client.DomChange": the page (web view) and its data.
 */
class ClientInvokeData {
    var webviewId: String? = null
    var data: String? = null
}
