/*
 * Extension functions on GroupBuilder that classify a device and collect its details. statEvent
 * fills a map with the builder's ids, the device's category data, a 0/1 result flag, and a
 * standard flag and group type. These come from the group bean when groupId is positive, and
 * otherwise from the device's product bean and getType.
 */
package com.calverex.smart.group.usecase.utils

import com.calverex.group_usecase_api.builder.GroupBuilder
import com.calverex.group_usecase_api.relation.ThingGroupCoreKit
import com.calverex.sdk.os.ThingOSDevice

fun GroupBuilder.statEvent(result: Boolean) {
    val param = hashMapOf<String, Any>()
    param["devId"] = devId
    param["groupId"] = groupId
    param["pid"] = productId
    val deviceBean = ThingGroupCoreKit.getDeviceBean(devId)
    deviceBean?.apply {
        param["category"] = category
        param["categoryCode"] = categoryCode
    }
    param["result"] = if (result) 1 else 0
    // A positive groupId reads both values from the group bean, falling back to false and 0 when
    // that bean is missing.
    if (groupId > 0) {
        param["standard"] = ThingGroupCoreKit.getGroupBean(groupId)?.isStandard ?: false
        param["groupType"] = ThingGroupCoreKit.getGroupBean(groupId)?.groupType ?: 0
    } else {
        val isSupportStandard =
            ThingGroupCoreKit.getDeviceBean(devId)?.productBean?.isSupportSGroup ?: false
        param["standard"] = isSupportStandard
        param["groupType"] = getType()
    }

}

fun GroupBuilder.getType(): Int {
    // An unknown devId yields 0, the same code as an unmatched device.
    val deviceBean = ThingGroupCoreKit.getDeviceBean(devId) ?: return 0
    val subSevice = ThingOSDevice.getDeviceExtCap()
    // The first matching branch wins, so a device flagged both isSigMesh and isBlueMesh gets 3,
    // not 1.
    return when {
        deviceBean.isZigBeeSubDev || deviceBean.is433SubDev -> 2
        deviceBean.isSigMesh -> 3
        deviceBean.isBlueMesh -> 1
        deviceBean.isBeacon -> 4
        deviceBean.isThreadSubDev -> 6
        subSevice != null && subSevice.supportBleGroup(deviceBean) -> 9
        else -> 0
    }
}
