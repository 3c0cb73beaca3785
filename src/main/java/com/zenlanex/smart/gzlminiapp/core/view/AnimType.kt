/*
 * Names page transition animations; each constant's key is the same string as its name.
 */
package com.zenlanex.smart.gzlminiapp.core.view

enum class AnimType(val key: String) {
    openMiniApp("openMiniApp"),
    navigatorTo("navigatorTo"),
    halfOpenFromBottom("halfOpenFromBottom"),
    halfOpenFromRight("halfOpenFromRight"),
    reLaunch("reLaunch"),
    none("none")
}
