package com.zenlanex.smart.gzlminiapp.core.bean

/**
 * The cloud's permission config: per kit, its methods and the scopes each needs.
 */
class PermissionCloudConfigBean {
    var kitInfoList: List<KitInfo>? = null

    class KitInfo {
        var kitName: String? = null
        var kitVersion: String? = null
        var kitMethodInfoList: List<KitMethodInfo>? = null
    }

    class KitMethodInfo {
        var plugin: String? = null
        var methodName: String? = null
        var authScopeList: List<String>? = null
    }
}
