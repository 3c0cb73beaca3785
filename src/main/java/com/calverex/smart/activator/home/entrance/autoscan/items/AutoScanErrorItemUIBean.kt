package com.calverex.smart.activator.home.entrance.autoscan.items

/**
 * The auto scan list's "nothing found" row: warning glyph, help text and the retry button's text.
 */
open class AutoScanErrorItemUIBean : StatusTextBean() {
    var iconFont: String? = null
    var helpText: String? = null
    var warningIcUnicode: String? = null
    var actionText: String? = null
}
