package com.calverex.smart.thingsmart_device_detail.api

import com.calverex.smart.thingsmart_device_detail.api.bean.ThirdControlTTTBean

/**
 * Serves [IPluginDeviceThirdPartService] with the device detail page's own request: the cloud's
 * third-party services that the device's attributes allow.
 */
class PluginDeviceThirdPartService : IPluginDeviceThirdPartService() {

    private val infoService by lazy { DeviceInfoService() }

    override fun getThirdControlList(devId: String, callback: IResultCallback<List<ThirdControlTTTBean>>) {
        infoService.getThirdControlListForTTT(devId, callback)
    }
}
