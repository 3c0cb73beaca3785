package com.zenlanex.smart.gzlminiapp.core.bean

import java.io.Serializable

/**
 * app.json's "networkTimeout" (milliseconds) of the mini program's requests.
 */
class MiniAppNetworkTimeoutConfig : Serializable {
    var request: Int = 60000
    var connectSocket: Int = 60000
    var uploadFile: Int = 60000
    var downloadFile: Int = 60000
}
