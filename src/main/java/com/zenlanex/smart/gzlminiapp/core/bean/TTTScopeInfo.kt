package com.zenlanex.smart.gzlminiapp.core.bean

/**
 * The permission scopes that need the third-party-terms consent (assets TTTScopeInfo.json).
 */
class TTTScopeInfo {
    var scopes: List<String>? = null
}
