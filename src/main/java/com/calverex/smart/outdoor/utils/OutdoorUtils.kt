/*
 * Top-level settings and helpers that decide which devices count as outdoor devices. The category
 * list, feature flags and use case are set when this file's class first loads. Each value reads
 * PackConfig and passes an app resource as the default. isOutdoorDevice and filterDeviceByCategory
 * both check a device's product category against the comma-split list, and
 * setOutdoorDeviceCategory can replace that list at runtime.
 */
package com.calverex.smart.outdoor.utils

import android.text.TextUtils
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.outdoor.api.R
import com.calverex.smart.outdoor.domain.api.AbsOutdoorDomainService
import com.calverex.smart.outdoor.domain.api.usecase.IOutdoorDeviceManagerUseCase
import com.calverex.smart.thingpackconfig.PackConfig
import java.text.SimpleDateFormat

const val HD_ICON = "HD_Icon_"

var outdoorDeviceCategoryStr: String = PackConfig.getString("outdoors_product_codes",MicroContext.getApplication().getResources().getString(R.string.outdoors_product_codes)) ?: ""

/**
 * Entries are not trimmed, so "a, b" yields "a" and " b". An empty string yields one empty entry,
 * which the isEmpty check below keeps from matching.
 */
var outdoorDeviceCategory: List<String> = outdoorDeviceCategoryStr.split(",")

/** IOutdoorDeviceManagerUseCase **/
val deviceManagerUseCase: IOutdoorDeviceManagerUseCase? = (MicroServiceManager.getInstance()
    .findServiceByInterface(AbsOutdoorDomainService::class.java.name) as AbsOutdoorDomainService?)?.outdoorDeviceManagerUseCase

var isSupportInternalMap: Boolean = PackConfig.getBoolean("is_support_builtin_map",MicroContext.getApplication().getResources().getBoolean(R.bool.is_support_builtin_map))
var isSupportInternalNavigation: Boolean = PackConfig.getBoolean("is_support_app_navigation",MicroContext.getApplication().getResources().getBoolean(R.bool.is_support_app_navigation))
var isAudioSupport: Boolean = PackConfig.getBoolean("is_audio_support",MicroContext.getApplication().getResources().getBoolean(R.bool.is_audio_support))
/**
 * 判断设备是否在list里面
 */
fun isOutdoorDevice(devId: String): Boolean {
    var isOutdoorDevice = false
    // Returns false when the SDK knows no such device or its category is empty.
    ThingHomeSdk.getDataInstance().getDeviceBean(devId)?.let {
            val category = it?.productBean?.category
            if (!TextUtils.isEmpty(category)) {
                isOutdoorDevice = outdoorDeviceCategory.contains(category.toString())
            }
        }
    return isOutdoorDevice
}

/**
 * Reassigns the string and the list together so the two stay in step.
 */
fun setOutdoorDeviceCategory(outdoors_product_codes : String){
    outdoorDeviceCategoryStr = outdoors_product_codes
    outdoorDeviceCategory = outdoorDeviceCategoryStr.split(",")
}

fun filterDeviceByCategory(devId: String): Boolean {
    var isOutdoorDevice = false
    ThingHomeSdk.getDataInstance().getDeviceBean(devId)?.let {
        val category = it?.productBean?.category
        if (!TextUtils.isEmpty(category)) {
            isOutdoorDevice = outdoorDeviceCategory.contains(category.toString())
        }
    }
    return isOutdoorDevice
}

fun getDeviceCategory(devId: String): String {
    // Returns "ddc" when the device or its category is missing.
    return ThingHomeSdk.getDataInstance().getDeviceBean(devId)?.productBean?.category ?: "ddc"
}

fun formatDpTime(time: Long): String {
    // A new formatter is made on each call, so no instance is shared. The result uses the default
    // locale and time zone, for example "3.05 14:07": month without a leading zero, two-digit day,
    // 24-hour time.
    val formatter = SimpleDateFormat("M.dd HH:mm")
    return formatter.format(time);
}
