package com.calverex.smart.activator.core.kit

import com.calverex.smart.activator.core.kit.callback.IbtConnectListener
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.android.ble.builder.BleConnectBuilder
import com.calverex.smart.sdk.bean.DeviceBean

/** After a Bluetooth device is activated the phone connects to it, so its panel works at once. */
class ThingActivatorBtConfig {
    fun doBTConnect(deviceBean: DeviceBean, listener: IbtConnectListener) {
        if (deviceBean.isBluetooth) {
            logi("doBTConnect ${deviceBean.devId}")
            ThingActivatorDeviceCoreKit.bleManager.connectBleDevice(listOf(BleConnectBuilder().setDevId(deviceBean.devId)))
        }
        listener.success()
    }
}
