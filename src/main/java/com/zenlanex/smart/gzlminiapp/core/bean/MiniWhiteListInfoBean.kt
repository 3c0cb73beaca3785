package com.zenlanex.smart.gzlminiapp.core.bean

/**
 * The cloud's kit white list: API methods that only the listed mini programs may call.
 */
class MiniWhiteListInfoBean {
    var kitWhitelistInfoList: List<MiniWhiteListInfoItem>? = null

    class MiniWhiteListInfoItem {
        var moduleName: String? = null
        var methodName: String? = null
        var miniprogramIds: List<String> = emptyList()
    }
}
