package com.zenlanex.smart.gzlminiapp.core.bean

/**
 * The permission config of one kit (name and version): its methods and their scopes.
 */
class PermissionConfig {
    var name: String? = null
    var version: String? = null
    var methods: List<PermissionInnerMethod> = emptyList()
}
