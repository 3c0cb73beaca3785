package com.calverex.smart.activator.home.entrance.autoscan.items

/**
 * The Bluetooth template's "nothing found" row: [helperFullText] is a format whose placeholder is
 * the tappable help text.
 */
class AutoScanBleFailureUIBean : AutoScanErrorItemUIBean() {
    var helperFullText: String? = null
}
