package com.zenlanex.smart.gzlminiapp.core.bean

/**
 * A kit and its version, as asked of the cloud's permission config.
 */
class PermissionKitBean {
    var kitName: String? = null
    var kitVersion: String? = null
}
