package com.zenlanex.smart.gzlminiapp.core.api.ide

import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSEngineType

/**
 * The debug tools' settings (kept as JSON): custom base library, memory cache, JS engine, router
 * test url, container version and the mini programs opened as experience versions.
 */
class DToolsData {
    var jssdkUrl: String? = null
    var jssdkVersion: String? = null
    var memCache: Boolean? = null
    var jsEngineType: JSEngineType? = null
    var routerUrlString: String? = null
    var containerVersion: String? = null
    var preChangeListData: ArrayList<DToolsPreChangeData>? = null
}
