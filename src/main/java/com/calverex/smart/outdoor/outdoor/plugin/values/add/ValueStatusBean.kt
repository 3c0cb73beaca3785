package com.calverex.smart.outdoor.outdoor.plugin.values.add

/**
 * The home page's value-added state: what lapsed, where it is renewed (a mini app id or a web
 * page) and which of the two that is.
 */
data class ValueStatusBean(val style: HomeInvalidValueStyle, val routerString: String, val isMiniApp: Boolean)
