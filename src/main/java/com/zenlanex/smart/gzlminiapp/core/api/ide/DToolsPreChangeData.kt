package com.zenlanex.smart.gzlminiapp.core.api.ide

/**
 * A mini program (key and name) and whether the debug tools open its experience version.
 */
class DToolsPreChangeData(
    var key: String? = null,
    var miniAppName: String? = null,
    var goPre: Boolean? = null
)
