/*
 * Converts a nullable list of group-device response beans into a new mutable list of
 * GroupDeviceBean. Each entry's device is looked up through the device plugin service, and its
 * checked, product id and online fields are copied over.
 */
package com.calverex.smart.device.group.ext

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.device.bean.GroupDeviceRespBean
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.sdk.bean.GroupDeviceBean

fun List<GroupDeviceRespBean>?.toGroupDeviceBeanList(): MutableList<GroupDeviceBean> {
    val groupDevList = ArrayList<GroupDeviceBean>()
    // A null receiver skips the loop, so the result is an empty list rather than null.
    this?.forEach { respBean ->
        GroupDeviceBean().also { data ->
            data.deviceBean = PluginManager.service(IThingDevicePlugin::class.java).thingSmartDeviceInstance.getDev(respBean.devId)
            data.isChecked = respBean.isChecked
            data.productId = respBean.productId
            data.isOnline = respBean.isDevOnline
        }.run {
            groupDevList.add(this)
        }
    }
    return groupDevList
}
