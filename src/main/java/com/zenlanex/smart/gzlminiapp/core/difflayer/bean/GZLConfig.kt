package com.zenlanex.smart.gzlminiapp.core.difflayer.bean

/**
 * The container's asset config (gzl_config.json): native view type (as a string) to the class
 * name of the diff-layer view that draws it.
 */
class GZLConfig {
    var diffLayerViewImpls: Map<String, Any>? = null
}
