/*
 * Decides which device discovery modes the app offers. It combines boolean resources, PackConfig
 * values looked up under the same key names, a JSON capacity descriptor in assets parsed with
 * fastjson, and whether a Matter plugin service is registered. getAutoSerachCapacity reuses a
 * stored descriptor only after isSupportAutoScan has saved one, so every capacity query before
 * that reads and parses the asset again. getAllSupportAutoScanCapacity joins the per-mode checks
 * into one comma-terminated string.
 */
package com.calverex.smart.activator.ui.kit.utils

import android.content.Context

import com.alibaba.fastjson.JSON
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.logw
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.activator.ui.kit.bean.AutoSerachCapacity
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin
import com.calverex.smart.thingpackconfig.PackConfig

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object ActivatorStateFromConstant {

    private const val TAG = "Activator_NG"

    /**
     * Each resource flag is passed to PackConfig.getBoolean as the default for the same key, and
     * Bluetooth counts as supported when either the mesh result or the BLE result is true.
     */
    fun isSupportBluetooth():Boolean{
        var isSupportMesh = ThingSdk.getApplication().resources.getBoolean(R.bool.is_need_blemesh_support);
        isSupportMesh = PackConfig.getBoolean("is_need_blemesh_support",isSupportMesh)
        var isSupportBle = ThingSdk.getApplication().resources.getBoolean(R.bool.is_need_ble_support);
        isSupportBle = PackConfig.getBoolean("is_need_ble_support",isSupportBle)
        return isSupportMesh||isSupportBle
    }

    /**
     * The asset is read line by line and the lines are joined with no separator, so line breaks
     * are dropped. An IOException is caught and printed, and the method returns whatever was read
     * before it, which may be nothing.
     */
    fun getJson(context: Context): String {
        val stringBuilder = StringBuilder()
        try {
            val fileName = "activator_auto_serach_capacity.json"
            val assetManager = context.assets
            var bf = BufferedReader(InputStreamReader(assetManager.open(fileName)))
            var line: String?
            bf.use {
                while (bf.readLine().also { line = it } != null) {
                    stringBuilder.append(line)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }

    /**
     * Only isSupportAutoScan assigns this field, so a parse failure at that point stores the
     * default-constructed descriptor for all later calls.
     */
    private var autoSerachCapacity:AutoSerachCapacity?= null

    fun getAutoSerachCapacity():AutoSerachCapacity{
        if(autoSerachCapacity!=null){
            return autoSerachCapacity!!
        }else{
            // Parsed from assets on each call until isSupportAutoScan() caches it
            val context = ThingSdk.getApplication()
            val json = getJson(context)
            try {
                val autoSerachCapacity = JSON.parseObject(json, AutoSerachCapacity::class.java)
                logi("autoSerachCapacity = $autoSerachCapacity")
                return autoSerachCapacity
            }catch (e:Exception){
                loge("getAutoSerachCapacity exception = $e ,json = $json}")
                return AutoSerachCapacity()
            }
        }
    }

    /**
     * Calling this stores the descriptor as a side effect. The result negates the close flag: with
     * the resource set to false and no PackConfig value, it returns true.
     */
    fun isSupportAutoScan():Boolean{
        autoSerachCapacity = getAutoSerachCapacity()
        val isFalse = ThingSdk.getApplication().resources.getBoolean(R.bool.app_scan_device_function_close);
        val productConfigKey = "app_scan_device_function_close"
        return  !PackConfig.getBoolean(productConfigKey,isFalse)
    }

    fun isSupportCameraScan():Boolean{
        var isSupportFindCamera = ThingSdk.getApplication().resources.getBoolean(R.bool.is_scan_support);
        isSupportFindCamera = PackConfig.getBoolean("is_scan_support",isSupportFindCamera)
        return isSupportFindCamera
    }

    private fun isSupportEZOld():Boolean{
        var isSupportOldEZ = ThingSdk.getApplication().resources.getBoolean(R.bool.is_config_activator_ez);
        isSupportOldEZ = PackConfig.getBoolean("is_config_activator_ez",isSupportOldEZ)
        return isSupportOldEZ
    }

    fun isSupportScanMatterInHomePage(): Boolean {
        var isSupportScanMatterInHomePage = ThingSdk.getApplication().resources.getBoolean(R.bool.scan_matter_in_homepage)
        isSupportScanMatterInHomePage = PackConfig.getBoolean("scan_matter_in_homepage",isSupportScanMatterInHomePage)
        logi("isSupportScanMatterInHomePage = $isSupportScanMatterInHomePage",TAG)
        return isSupportScanMatterInHomePage
    }

    private fun isSupportEZNew():Boolean{
        return getAutoSerachCapacity().isSearchTypeEZ()
    }

    /**
     * For example, if only EZ and Matter pass, the result is "ez,matter,"; if none pass, it is
     * empty. Each check calls getAutoSerachCapacity on its own, so without a stored copy the asset
     * may be parsed several times.
     */
    fun getAllSupportAutoScanCapacity():String{
        val capacity = StringBuilder()
        if(isSupportEZScan()){
            capacity.append("ez,")
        }
        if(isSupportBleScan()){
            capacity.append("ble,")
        }
        if(isSupportLocalScan()){
            capacity.append("local,")
        }
        if(isSupportZigbeeScan()){
            capacity.append("zigbee,")
        }
        if(isSupportMatterScan()){
            capacity.append("matter,")
        }
        return capacity.toString()
    }

    /**
     * The descriptor is checked first, and the legacy is_config_activator_ez flag is read only
     * when the descriptor does not list EZ.
     */
    fun isSupportEZScan():Boolean{
        return isSupportEZNew()||isSupportEZOld()
    }

    private fun isSupportBleNew():Boolean{
        return getAutoSerachCapacity().isSearchTypeBle()
    }

    /**
     * BLE scanning needs app-level Bluetooth support and the descriptor entry together; the
     * descriptor is not read when Bluetooth support is off.
     */
    fun isSupportBleScan():Boolean{
        return isSupportBluetooth()&&isSupportBleNew()
    }

    fun isSupportZigbeeScan():Boolean{
        return getAutoSerachCapacity().isSearchTypeZigbee()
    }

    fun isSupportLocalScan():Boolean{
        return getAutoSerachCapacity().isSearchTypeWired()
    }

    fun isSupportLigthScan():Boolean{
        return getAutoSerachCapacity().isSearchTypePegasus()
    }


    /**
     * The only check is whether an IThingMatterDevicePlugin service can be obtained.
     */
    private fun hasMatterPlugin():Boolean{
        val plugin = PluginManager.service(IThingMatterDevicePlugin::class.java)
        if(null == plugin){
            logw("dont have MatterPlugin")
            return false
        }
        return true
    }

    /**
     * The descriptor is checked first, so the plugin lookup and its warning happen only when
     * Matter is listed.
     */
    fun isSupportMatterScan():Boolean{
        return getAutoSerachCapacity().isSearchTypeMatter() && hasMatterPlugin()
    }



}
