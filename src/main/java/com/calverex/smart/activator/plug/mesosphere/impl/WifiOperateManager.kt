package com.calverex.smart.activator.plug.mesosphere.impl

import android.app.Activity
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.bean.InputWifiParams
import com.calverex.smart.activator.plug.mesosphere.api.IThingWifiInputOperateCallback

/**
 * Moves a device to another Wi-Fi network: opens the Wi-Fi input page for the device and hands the
 * network and password the user enters to the caller (once, through InputWifiOpenTransit).
 */
class WifiOperateManager {

    fun startWifiChangeOperate(activity: Activity?, devId: String?, callback: IThingWifiInputOperateCallback) {
        if (activity == null) return
        InputWifiOpenTransit.inputWifiCallback = callback
        ActivatorInputWifiManager.launchInputWifi(
            activity,
            InputWifiParams().apply { this.devId = devId },
            WifiChangeOperateCallback()
        )
    }
}
