package com.zenlanex.smart.gzlminiapp.smart_api.bean

/**
 * mini-app scene
 */
enum class MiniAppScene(val scene: Int) {

    /**
     * default
     */
    DEFAULT(1000),

    /**
     * scan code
     */
    SCAN_CODE(1001),

    /**
     * recently used
     */
    RECENTLY_USED(1002),

    /**
     * url mapping
     */
    URL_MAPPING(1003)
}
