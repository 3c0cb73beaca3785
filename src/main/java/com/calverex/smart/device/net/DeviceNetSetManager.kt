/*
 * Gives one device, chosen by deviceId, a single entry point for its Wi-Fi backup list and network
 * switching. Most calls pass the request and callback straight to the backup or switch manager
 * taken from ThingOSDevice, and the result comes back through the callback. The two capability
 * checks read the device's raw current-Wi-Fi JSON instead, and isSupportBackupNetwork reads an
 * attribute bit. onDestroy releases both managers.
 */
package com.calverex.smart.device.net

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.os.ThingOSDevice
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.api.wifibackup.api.IThingWifiBackup
import com.calverex.smart.sdk.api.wifibackup.api.IThingWifiSwitch
import com.calverex.smart.sdk.api.wifibackup.api.bean.BackupWifiBean
import com.calverex.smart.sdk.api.wifibackup.api.bean.BackupWifiListInfo
import com.calverex.smart.sdk.api.wifibackup.api.bean.BackupWifiResultBean
import com.calverex.smart.sdk.api.wifibackup.api.bean.CurrentWifiInfoBean
import com.calverex.smart.sdk.api.wifibackup.api.bean.SwitchWifiResultBean
import com.calverex.smart.sdk.bean.DeviceBean

class DeviceNetSetManager(val deviceId: String) : IDeviceNetSetManager {
    /**
     * Both managers are fetched once, at construction. If either is null, every call forwarded to
     * it does nothing and its callback is never invoked.
     */
    private var wifiBackupManager: IThingWifiBackup? = ThingOSDevice.getWifiBackupManager(deviceId)
    private var wifiSwitchManager: IThingWifiSwitch? = ThingOSDevice.getWifiSwitchManager(deviceId)
    private var deviceBean: DeviceBean? = ThingOSDevice.getDeviceBean(deviceId)

    override fun getDeviceCurrentNetInfo(callback: IThingDataCallback<CurrentWifiInfoBean>) {
        wifiBackupManager?.getCurrentWifiInfo(callback)
    }

    override fun getDeviceBackupWiFiList(callback: IThingDataCallback<BackupWifiListInfo>) {
        wifiBackupManager?.getBackupWifiList(callback)
    }

    override fun updateDeviceBackupWiFiList(
        backupWifiList: List<BackupWifiBean>?,
        callback: IThingDataCallback<BackupWifiResultBean>
    ) {
        wifiBackupManager?.setBackupWifiList(backupWifiList, callback)
    }

    override fun switchToNewWifi(
        ssid: String?,
        pwd: String?,
        callback: IThingDataCallback<SwitchWifiResultBean>
    ) {
        wifiSwitchManager?.switchToNewWifi(ssid, pwd, callback)
    }

    override fun switchToBackupWifi(
        hash: String?,
        callback: IThingDataCallback<SwitchWifiResultBean>
    ) {
        wifiSwitchManager?.switchToBackupWifi(hash, callback)
    }

    override fun canUpdateDeviceBackupWiFiList(bean: CurrentWifiInfoBean): Boolean {
        // An empty raw JSON string gives false. A network value of 0 gives true without reading
        // any flags.
        if (TextUtils.isEmpty(bean.originJSONString)) return false
        if (bean.network == 0) return true
        try {
            var json = JSON.parse(bean.originJSONString) as JSONObject
            // The value must be an Int. A missing key or another type throws, and the catch turns
            // that into false.
            var flag = json["flags"] as Int
            // Bit 0 of flags allows list updates, so flags 3 gives true and flags 2 gives false.
            return flag and 1 == 1
        } catch (e: Exception) {
            return false
        }
    }

    override fun canSwitchDeviceWiFi(bean: CurrentWifiInfoBean): Boolean {
        if (TextUtils.isEmpty(bean.originJSONString)) return false
        if (bean.network == 0) return true
        try {
            var json = JSON.parse(bean.originJSONString) as JSONObject
            var flag = json["flags"] as Int
            // The infix calls apply left to right before ==, so this is ((flags and 2) shr 1) ==
            // 1. Flags 2 gives true and flags 1 gives false.
            return flag and 0x02 shr 1 == 1
        } catch (e: Exception) {
            return false
        }
    }

    override fun isSupportBackupNetwork(): Boolean {
        // The device bean is fetched again on every call, so the stored deviceBean is not used
        // here. A null bean gives false. Otherwise the result is bit 0x1000 of devAttribute.
        return ThingOSDevice.getDeviceBean(deviceId)?.run { devAttribute and 0x1000 != 0L } == true
    }

    override fun onDestroy() {
        wifiBackupManager?.onDestroy()
        wifiSwitchManager?.onDestroy()
        deviceBean = null
    }
}
