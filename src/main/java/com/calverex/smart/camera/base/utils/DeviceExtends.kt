/*
 * Provides null-tolerant extension functions on DeviceBean. A null receiver yields false, null, a
 * fail callback or the fallback state 5. Data-point values come first from the offline cache and
 * otherwise from DpStaticHelper. The SD card state of a binocular sub-camera comes from its
 * parent. Otherwise it depends on the SDK provider and on which storage data points the device
 * supports.
 */
package com.calverex.smart.camera.base.utils

import android.text.TextUtils
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo
import com.calverex.smart.camera.ipccamerasdk.dp.DPOfflineMgr as DPOfflineManager
import com.calverex.smart.camera.ipccamerasdk.dp.DpStaticHelper
import com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant
import com.calverex.smart.sdk.bean.DeviceBean

// 是否设备在线或主设备是否在线
fun DeviceBean?.isOnlineOrParentOnline(): Boolean {
    if (this == null) return false

    if (!TextUtils.isEmpty(parentDevId)) {
        // A device with a parent reports the parent's online flag. Any null along the proxy chain
        // gives false.
        return ThingIPCSdk.getHomeProxy()?.dataInstance?.getDeviceBean(parentDevId)?.isOnline ?: false
    } else {
        return isOnline
    }
}

// 是否在休眠状态
fun DeviceBean?.isSleeping(): Boolean {
    // A null receiver or a missing value both give false.
    return getDPCurrentValue("basic_private", Boolean::class.java) ?: false
}

/**
 * 判断当前设备是否为双目设备
 */
fun DeviceBean?.isBinocular(): Boolean {
    return this?.productBean?.category == "smsxj"
}

// 当前子设备是否为双目的子设备
fun DeviceBean?.isBinocularSubCamera(): Boolean {
    val parentDev = DeviceInfoUtils.getDeviceBean(this?.parentDevId)
    // This is false for a null receiver, for an unknown parent, or for a parent whose category
    // does not match.
    return parentDev?.isBinocular() ?: false
}

// 获取当前设备的子设备列表
fun DeviceBean?.getSubDevList(
    success: ((List<DeviceBean>) -> Unit)?,
    fail: ((code: String?, error: String?) -> Unit)? = null,
) {
    if (this == null) {
        // For a null receiver, fail receives "-1" and success is never invoked.
        fail?.invoke("-1", "device bean is null")
        return
    }

    DeviceInfoUtils.getSubDevList(devId, success, fail)
}

fun DeviceBean?.sdkProvider(): Int {
    return CameraConstant.getSdkProvider(this)
}

// 是否支持该 DP 点
fun DeviceBean?.isDPSupport(dpCode: String?): Boolean {
    return DpStaticHelper.isDPSupport(this?.devId, dpCode)
}

// 是否支持所有的 DP 点
fun DeviceBean?.isDPsSupport(vararg dpCodes: String): Boolean {
    // With no codes passed, all() returns true.
    return dpCodes.all { isDPSupport(it) }
}

/**
 * 获取设备 DP 点的当前值
 */
fun <T> DeviceBean?.getDPCurrentValue(dpCode: String?, tClass: Class<T>): T? {
    if (this == null) return null

    // 先尝试从 DP 缓存中获取
    DPOfflineManager.getCurrentCacheValue(devId, dpCode)?.let { cacheValue ->
        DpStaticHelper.parseObject(devId, dpCode, cacheValue, tClass)?.let {
            return it
        }
    }

    return DpStaticHelper.getCurrentValue(devId, dpCode, tClass)
}

// 获取 sd 卡状态
fun DeviceBean?.sdCardState(): Int {
    // 5 is the result for a null receiver, for an unsupported storage data point, and whenever the
    // masks below share no bit.
    if (this == null) return 5

    // 副设备SD状态取主设备的
    if (isBinocularSubCamera()) {
        return DeviceInfoUtils.getDeviceBean(parentId)?.sdCardState() ?: 5
    }

    var sdCardStatus = 5
    if (3 == sdkProvider()) {
        if (isDPsSupport("current_storage", "supported_storage")) {
            val currentStorage = getDPCurrentValue("current_storage", Int::class.java) ?: 0
            val supportedStorage = getDPCurrentValue("supported_storage", Int::class.java) ?: 0

            // Example: current 2 and supported 3 give 2, so storage_status is read, with 1 as its
            // default. Current 4 and supported 3 give 0, so the result stays 5.
            val ret = currentStorage and supportedStorage
            sdCardStatus = if (ret == 0) sdCardStatus else getDPCurrentValue("storage_status", Int::class.java) ?: 1
        } else {
            return sdCardStatus
        }
    } else {
        // Other providers read sd_status and keep 5 when it is absent.
        sdCardStatus = getDPCurrentValue("sd_status", Int::class.java) ?: sdCardStatus
    }

    return sdCardStatus
}

fun DeviceBean?.cameraConfigInfo(): ICameraConfigInfo? {
    if (this == null) return null
    // This is null when no camera instance is available.
    return ThingIPCSdk.getCameraInstance()?.getCameraConfig(devId)
}
