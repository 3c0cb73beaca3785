package com.calverex.smart.activator.home.entrance.autoscan.items

import com.calverex.smart.uispec.list.plug.text.TextBean

/**
 * The auto scan list's manual-add footer: its title (text, tag from the menu) and whether the divider shows.
 */
class AutoScanFooterBean : TextBean() {
    var showDivider: Boolean? = null
}
