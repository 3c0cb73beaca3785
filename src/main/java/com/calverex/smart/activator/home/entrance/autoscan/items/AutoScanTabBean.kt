package com.calverex.smart.activator.home.entrance.autoscan.items

/**
 * A configuration row of the auto scan list (Wi-Fi, Bluetooth, gateway): title, description, its
 * two trailing icon-font glyphs and the warning mark.
 */
class AutoScanTabBean : StatusTextBean() {
    var content: String? = null
    var firstIcUnicode: String? = null
    var secondIcUnicode: String? = null
    var iconFont: String? = null
    var warningDisplay: Boolean = false
    var titleColor: Int? = null
}
