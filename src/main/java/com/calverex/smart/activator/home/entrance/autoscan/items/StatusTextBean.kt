package com.calverex.smart.activator.home.entrance.autoscan.items

import com.calverex.smart.uispec.list.plug.text.TextBean

/**
 * A text row of the auto scan list with its state code (10: the module is off or the gateway is
 * offline, the row then leads to settings instead of a chooser).
 */
open class StatusTextBean : TextBean() {
    var status: Int = 0
}
