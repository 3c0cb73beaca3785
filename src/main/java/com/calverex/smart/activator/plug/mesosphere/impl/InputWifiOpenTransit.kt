package com.calverex.smart.activator.plug.mesosphere.impl

import com.calverex.smart.activator.plug.mesosphere.api.IThingWifiInputOperateCallback

/**
 * Keeps the caller's callback while the Wi-Fi input page is open; WifiChangeOperateCallback hands
 * it the entered network once.
 */
object InputWifiOpenTransit {
    var inputWifiCallback: IThingWifiInputOperateCallback? = null
}
