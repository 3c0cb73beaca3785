package com.zenlanex.smart.gzlminiapp.core.bean

/**
 * An API method (plugin and name) and the permission scopes it needs.
 */
class PermissionInnerMethod {
    var plugin: String? = null
    var name: String? = null
    var scope: Array<String>? = null
}
