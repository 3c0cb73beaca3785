package com.zenlanex.smart.gzlminiapp.open.bean

/**
 * A mini program the user opened recently (the opened-list cache): what it is and how to open it
 * again.
 */
class MiniAppOpenInfo {
    var miniprogramName: String? = null
    var miniprogramId: String? = null
    var miniprogramVersion: String? = null
    var miniprogramType: Int = 0
    var entryCode: String? = null
    var url: String? = null
    var timestamp: Long = 0
    var params: Map<String, Any?>? = null
}
