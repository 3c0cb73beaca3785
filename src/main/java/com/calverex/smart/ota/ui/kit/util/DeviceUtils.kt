/*
 * Gathers device lookups for the OTA UI, keyed by device id and resolved through the device list
 * cache of the device plugin service. The checks fall back to null, false or an empty string when
 * the plugin, device or meta map is missing. obtainOtaMethod combines several of these checks,
 * including a category-based gateway test and the direct-connection flag in the device meta, to
 * choose the OTA method a device upgrades through. BLE online state is read from the BLE plugin's
 * manager rather than from the device bean.
 */
package com.calverex.smart.ota.ui.kit.util

import android.text.TextUtils
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.ble.IThingBleManager
import com.calverex.smart.interior.api.IThingBlePlugin
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.ota.ui.kit.bean.BeaconMethod
import com.calverex.smart.ota.ui.kit.bean.DirectConnectionMethod
import com.calverex.smart.ota.ui.kit.bean.GalaxyLinkMethod
import com.calverex.smart.ota.ui.kit.bean.MeshMethod
import com.calverex.smart.ota.ui.kit.bean.OtaMethod
import com.calverex.smart.ota.ui.kit.bean.SingleBleMethod
import com.calverex.smart.ota.ui.kit.bean.WifiMethod
import com.calverex.smart.sdk.bean.DeviceBean

object DeviceUtils {

    @JvmStatic
    fun getDeviceBean(devId: String): DeviceBean? {
        // Returns null when the device plugin service is not registered; otherwise the cache
        // lookup's result is passed through as is.
        val deviceSer = PluginManager.service(IThingDevicePlugin::class.java)
            ?: return null
        return deviceSer.devListCacheManager.getDev(devId)
    }

    @JvmStatic
    fun isWifiBleDevice(devId: String): Boolean {
        val dev = getDeviceBean(devId)
        // True only for a Bluetooth device whose product also reports Wi-Fi.
        return dev != null && dev.isBluetooth
                && (dev.productBean != null && dev.productBean.hasWifi())
    }

    @JvmStatic
    fun obtainOtaMethod(devId: String): OtaMethod? {
        val dev = getDeviceBean(devId) ?: return null
        // Branches are tested in order and the first match wins, so a sub-device of a dynamic
        // gateway gets GalaxyLinkMethod even if it is also mesh or BLE. A Blue Mesh device with
        // Wi-Fi gets WifiMethod. A SIG Mesh device with Wi-Fi skips the mesh branch and falls
        // through to the beacon, ability and default Wi-Fi checks.
        return when {
            isSubOfDynamicGateway(dev) -> GalaxyLinkMethod

            isApDirectDev(devId) -> DirectConnectionMethod

            dev.isBlueMesh -> {
                if (dev.productBean != null && dev.productBean.hasWifi()) {
                    WifiMethod
                } else {
                    MeshMethod
                }
            }

            (dev.isSigMesh and !dev.isSigMeshWifi) -> MeshMethod

            dev.isBeacon -> BeaconMethod

            dev.ability == 5 -> SingleBleMethod

            else -> WifiMethod
        }
    }

    @JvmStatic
    fun isDevUnderOnlineEnv(devId: String): Boolean {
        val dev = getDeviceBean(devId)
        // Requires both a gateway type other than "v" and a runtime environment equal to "prod"; a
        // null runtimeEnv gives false.
        return dev != null && !TextUtils.equals("v", dev.gwType)
                && "prod" == dev.runtimeEnv
    }

    @JvmStatic
    fun isBleLocalOnline(devId: String): Boolean {
        // Returns false when the BLE plugin is not registered; otherwise the manager decides.
        val bleManager = getBleManager() ?: return false
        return bleManager.isBleLocalOnline(devId)
    }

    private fun getBleManager(): IThingBleManager? {
        val plugin = PluginManager.service(IThingBlePlugin::class.java) ?: return null
        return plugin.thingBleManager
    }

    @JvmStatic
    fun hasBleExtraModule(devId: String): Boolean {
        val dev = getDeviceBean(devId) ?: return false
        val meta = dev.meta
        // Only the presence of the key is tested, not its value; a key mapped to null counts as
        // absent.
        return meta != null && meta["ext_module_in"] != null
    }

    @JvmStatic
    fun isApDirectDev(devId: String): Boolean {
        val dev = getDeviceBean(devId)
        if (dev == null || dev.meta == null) {
            return false
        }
        // An absent key gives false; a present value is cast directly to Boolean.
        return if (dev.meta["isSupportDirectlyDevice"] != null) {
            dev.meta["isSupportDirectlyDevice"] as Boolean
        } else {
            false
        }
    }

    @JvmStatic
    fun getHotSpotName(devId: String): String {
        val dev = getDeviceBean(devId)
        return if (dev == null || dev.meta == null) {
            ""
        } else {
            // A null device, null meta or missing hotspotName each give an empty string.
            dev.meta["hotspotName"] as String? ?: ""
        }
    }

    private fun isSubOfDynamicGateway(dev: DeviceBean): Boolean {
        // A device counts only when its category passes the dynamic gateway test and its
        // communicationId differs from its own devId.
        return isDynamicGateway(dev) && !TextUtils.equals(dev.communicationId, dev.devId)
    }

    private fun isDynamicGateway(dev: DeviceBean): Boolean {
        try {
            val pcc = dev.category
            val s = getDeviceMainVenderId(pcc)

            if (!TextUtils.isEmpty(s)) {
                // Tests the third character of the first comma-separated category segment. For
                // category "ab3x,yy" the segment is "ab3x", so the result is true. A segment
                // shorter than three characters throws and ends in the catch below, giving false.
                return s[2] == '3'
            }
        } catch (e: Exception) {
            // a missing or malformed category means it is not a dynamic gateway
        }
        return false
    }

    private fun getDeviceMainVenderId(pcc: String): String {
        return if (!TextUtils.isEmpty(pcc)) {
            // Returns everything before the first comma, or the whole string when there is none.
            pcc.split(",".toRegex()).toTypedArray()[0]
        } else {
            ""
        }
    }
}
