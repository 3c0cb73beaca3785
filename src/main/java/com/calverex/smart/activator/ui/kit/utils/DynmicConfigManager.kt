/*
 * Reads activation feature flags from app configuration. ezBleFirstEnable asks the Tangram
 * service, which is looked up once from MicroServiceManager when the object initialises. The other
 * flags go through getBooleanConfigByKey, which takes a boolean resource as the default and passes
 * it with a key to PackConfig. Each getter logs its result before returning it, except
 * isAutoScanSupportMultGateway.
 */
package com.calverex.smart.activator.ui.kit.utils

import androidx.annotation.BoolRes
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.android.tangram.api.ConfigValueGetter
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.thingpackconfig.PackConfig
import com.calverex.smart.thingtangramapi.TangramApiService

object DynmicConfigManager {
    private const val TAG = "DynmicConfigManager"
    private const val EZ_BLE_FIRST_ENABLE = "EZBleFirstEnable"

    /**
     * This is resolved once when the object initialises. If no TangramApiService is registered at
     * that moment, it stays null and ezBleFirstEnable returns false.
     */
    private var mTangramService: TangramApiService? =
        MicroServiceManager.getInstance()
            .findServiceByInterface(TangramApiService::class.java.name) as TangramApiService?

    fun ezBleFirstEnable(): Boolean {
        if (mTangramService == null) return false
        // The path is the activator namespace plus the key, which gives
        // activator:EZBleFirstEnable. The same key is then read from the returned getter with
        // false as its default.
        val getter: ConfigValueGetter? = mTangramService?.path("activator:$EZ_BLE_FIRST_ENABLE")
        val result: Boolean? = getter?.valueBoolean(EZ_BLE_FIRST_ENABLE, false)
        logi("EZBleFirstEnable = $result", TAG)
        // A null getter and a null value both end as false.
        return result ?: false
    }

    fun enable5GWifiBand(): Boolean {
        val key = "enable_5g_wifi_band_detect"
        val enable5gWifiBandDetect = getBooleanConfigByKey(R.bool.enable_5g_wifi_band_detect, key)
        logi("enable5GWifiBand = $enable5gWifiBandDetect")
        return enable5gWifiBandDetect
    }

    fun enableWifiQueryBeforeActivator(): Boolean {
        val key = "enable_device_wifirecommend"
        val enableDeviceWifirecommend =
            getBooleanConfigByKey(R.bool.enable_device_wifirecommend, key)
        logi("enableWifiQueryBeforeActivator = $enableDeviceWifirecommend")
        return enableDeviceWifirecommend
    }

    fun isAutoScanSupportMultGateway(): Boolean {
        val key = "enable_gate_way_subdevice"
        return getBooleanConfigByKey(R.bool.enable_gate_way_subdevice, key)
    }

    fun enableApHotspotPrefix(): Boolean {
        val key = "enable_ap_auto_detect"
        val enableApAutoDetect = getBooleanConfigByKey(R.bool.enable_ap_auto_detect, key)
        logi("enableApHotspotPrefix = $enableApAutoDetect")
        return enableApAutoDetect
    }

    fun enableApDetect(): Boolean {
        val key = "Enable_APDetect"
        val enableApDetect = getBooleanConfigByKey(R.bool.Enable_APDetect, key)
        logi("Enable_APDetect = $enableApDetect")
        return enableApDetect
    }

    fun getBlueTemplateInAutoScan(): Boolean {
        val key = "is_activator_ble_template_support"
        val activatorSupport = getBooleanConfigByKey(R.bool.is_activator_ble_template_support, key)
        logi("getBlueTemplateInAutoScan = $activatorSupport")
        return activatorSupport
    }

    fun getPairAutoStart(): Boolean {
        val key = "pair_auto_start"
        val pairAutoStart = getBooleanConfigByKey(R.bool.pair_auto_start, key)
        logi("getPairAutoStart = $pairAutoStart")
        return pairAutoStart
    }

    fun getPairAutoStartIpc(): Boolean {
        val key = "pair_auto_start_ipc"
        val pairAutoStartIpc = getBooleanConfigByKey(R.bool.pair_auto_start, key)
        logi("getPairAutoStartIpc = $pairAutoStartIpc")
        return pairAutoStartIpc
    }

    fun getGustUsePairDevice(): Boolean {
        val key = "disable_guest_user_pair_device"
        val disableGuestUserPairDevice =
            getBooleanConfigByKey(R.bool.disable_guest_user_pair_device, key)
        logi("getGustUsePairDevice = $disableGuestUserPairDevice")
        return disableGuestUserPairDevice
    }

    /**
     * An empty key returns false without touching resources. Every caller here passes a non-empty
     * literal, so none of them takes that branch.
     */
    private fun getBooleanConfigByKey(@BoolRes resId: Int, keyName: String): Boolean {
        return if (keyName.isEmpty()) {
            false
        } else {
            // The packaged resource value becomes the fallback argument to PackConfig.getBoolean.
            // For example, a flag defined true in resources is passed as true for its key name.
            val resultBol = ThingSdk.getApplication().resources.getBoolean(resId)
            PackConfig.getBoolean(keyName, resultBol)
        }
    }
}
