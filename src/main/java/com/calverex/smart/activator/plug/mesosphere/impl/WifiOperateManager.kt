package com.calverex.smart.activator.plug.mesosphere.impl

import android.app.Activity
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.bean.InputWifiParams
import com.calverex.smart.activator.plug.mesosphere.api.IThingWifiInputOperateCallback

/**
 * Moving a paired device to a Wi-Fi network: opens the Wi-Fi input page for the device and hands
 * the network the user entered to the caller's callback (through InputWifiOpenTransit).
 */
class WifiOperateManager {

    fun startWifiChangeOperate(activity: Activity?, devId: String?, callback: IThingWifiInputOperateCallback?) {
        if (activity == null) return
        InputWifiOpenTransit.inputWifiCallback = callback
        val params = InputWifiParams()
        params.devId = devId
        ActivatorInputWifiManager.launchInputWifi(activity, params, WifiChangeOperateCallback())
    }
}
