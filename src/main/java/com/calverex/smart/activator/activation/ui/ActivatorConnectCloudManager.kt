package com.calverex.smart.activator.activation.ui

import android.content.Context
import com.calverex.smart.activator.activation.ui.activity.ActivatorActivity
import com.calverex.smart.activator.device.discover.inter.IResponse
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * The batch cloud activation: the Bluetooth devices handed in are moved onto the chosen Wi-Fi network
 * (ActivatorActivity); [response] hears when the user leaves after at least one device succeeded.
 */
object ActivatorConnectCloudManager {

    private var deviceList: List<DeviceBean>? = null

    var response: IResponse? = null

    fun getDeviceList(): List<DeviceBean>? = deviceList

    @JvmStatic
    fun startActivator(context: Context, devices: List<DeviceBean>, response: IResponse?) {
        deviceList = devices
        this.response = response
        ActivatorActivity.launch(context)
    }

    fun destory() {
        deviceList = null
        response = null
    }
}
