/*
 * Holds activator state for the whole process as a singleton: the current room id, the chosen
 * third-level category, the last tracked data and a failure count. All are plain mutable fields
 * with no synchronization. The category drives both hotspot name building and tracking uploads, so
 * it must be set before those are called, or they return empty or do nothing. Each support check
 * reads a boolean resource as the default and lets a PackConfig key of the same name override it.
 */
package com.calverex.smart.activator.ui.kit.constant

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.activator.ui.kit.ThingDataTrackManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.thingpackconfig.PackConfig

object ActivatorContext {

    var mCurrentRoomId: Long = 0L

    /**
     * The JVM getter is renamed so the explicit getTargetActivatorCategory below does not clash
     * with it.
     */
    @get:JvmName("targetActivatorCategoryValue")
    var targetActivatorCategory: CategoryLevelThirdBean? = null

    // Kotlin pages also read it in this form (Java callers reach the same getter).
    fun getTargetActivatorCategory(): CategoryLevelThirdBean? = targetActivatorCategory

    var trackMap: Map<String,Any>? = null

    // 配网失败的次数
    @get:JvmName("ezConfigFailureCountValue")
    var ezConfigFailureCount = 0

    fun getEzConfigFailureCount(): Int = ezConfigFailureCount

    /**
     * Splits hotspotName on '|' and adds a suffix to each part. For example, "A||B|" gives
     * "A-XXXX", "-XXXX" and "B-XXXX", because only trailing empty parts are dropped.
     */
    fun getThirdCategoryDetailHotSpotListByPid(): List<String> {
        val result = ArrayList<String>()
        if (targetActivatorCategory != null && targetActivatorCategory!!.display != null) {
            val hotspots: String? = targetActivatorCategory!!.display.hotspotName
            if (!TextUtils.isEmpty(hotspots)) {
                val ssids = hotspots!!.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                for (curSsid in ssids) {
                    result.add("$curSsid-XXXX")
                }
            }
        }
        return result
    }

    /**
     * Uploads only when the category is non-empty or configModeType is non-zero. With neither,
     * nothing is sent and trackMap keeps its previous value.
     */
    fun trackData(configModeType: Int) {
        val level3Bean = targetActivatorCategory ?: return
        val map: MutableMap<String, Any> = HashMap()
        if (!TextUtils.isEmpty(level3Bean.category)) {
            map["category"] = level3Bean.category
        }
        if (configModeType != 0) map["linkmode"] = configModeType
        if (!map.isEmpty()) {
            // 数据上报
            ThingDataTrackManager.uploadTrackData(map)
            L.d("autoTrackData", map.toString())
            trackMap = map
        }
    }

    /**
     * 是否支持蓝牙
     */
    fun isSupportBluetooth(): Boolean {
        var isSupportBle = ThingSdk.getApplication().resources.getBoolean(R.bool.is_need_blemesh_support)
        isSupportBle = PackConfig.getBoolean("is_need_blemesh_support", isSupportBle)
        var isSupportNormalBle = ThingSdk.getApplication().resources.getBoolean(R.bool.is_need_ble_support)
        isSupportNormalBle = PackConfig.getBoolean("is_need_ble_support", isSupportNormalBle)
        return isSupportBle || isSupportNormalBle
    }

    fun isApEzDialogEnable(): Boolean {
        val isApEzDialogEnable = ThingSdk.getApplication().getResources().getBoolean(R.bool.is_ap_ez_dialog_enable)
        return PackConfig.getBoolean("is_ap_ez_dialog_enable", isApEzDialogEnable)
    }

    fun isSupportIBeaconDevice(): Boolean {
        val isSupport = ThingSdk.getApplication().resources.getBoolean(R.bool.is_support_ibeacon)
        return PackConfig.getBoolean("is_support_ibeacon", isSupport)
    }
}
