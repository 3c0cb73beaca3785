package com.calverex.smart.activator.home.entrance.autoscan.items

/** Taps on the auto scan's failure row. */
interface OnAutoScanFailureItemAction {
    fun onActionButtonClicked()
    fun onHelpTextClicked()
}
