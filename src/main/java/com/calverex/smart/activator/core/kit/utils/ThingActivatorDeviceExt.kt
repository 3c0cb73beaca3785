package com.calverex.smart.activator.core.kit.utils

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.sdk.bean.DeviceBean

/** A MAC as the scans key devices: lower case without colons ("AA:BB" -> "aabb"). */
fun String?.lowAndRemoveColon(): String? = this?.lowercase()?.replace(":", "")

/** Whether a paired device is the Matter device a discovery listed under [uniqueId] (its id or MAC). */
fun DeviceBean.isSameMatterDiscoverDevice(uniqueId: String?): Boolean =
    !TextUtils.isEmpty(uniqueId) &&
        (TextUtils.equals(devId, uniqueId) || TextUtils.equals(mac.lowAndRemoveColon(), uniqueId))

/**
 * Whether the phone can ask a found device which networks it hears before pairing it: a dual-mode
 * device reached over Bluetooth first.
 */
fun isSupportObtainWifiListBeforeActive(bean: ThingActivatorScanDeviceBean): Boolean =
    bean.supprotActivatorTypeList.any {
        it == ThingDeviceActiveModeEnum.MULT_MODE || it == ThingDeviceActiveModeEnum.BLE_WIFI ||
            it == ThingDeviceActiveModeEnum.BLE_WIFI_BLE_FIRST || it == ThingDeviceActiveModeEnum.BLE_WIFI_BATCH
    }
