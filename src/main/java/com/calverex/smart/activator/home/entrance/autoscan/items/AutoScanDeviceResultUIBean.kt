package com.calverex.smart.activator.home.entrance.autoscan.items

import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean

/**
 * The auto scan list's row of found devices: their icons, the title and the Add button's text; the
 * row slides in the first time it shows.
 */
class AutoScanDeviceResultUIBean : StatusTextBean() {
    var actionButtonText: String? = null
    var devList: List<ThingActivatorScanDeviceBean>? = null
    var needEnterInAnimation: Boolean = false
}
