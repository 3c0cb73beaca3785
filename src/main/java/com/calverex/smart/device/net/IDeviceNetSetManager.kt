/*
 * Reads and changes a device's Wi-Fi: its current network info and its backup Wi-Fi list,
 * replacing that list, and switching either to a new network by SSID and password or to a saved
 * backup by its hash. Results come through IThingDataCallback. The two can-checks take a
 * CurrentWifiInfoBean, the type getDeviceCurrentNetInfo delivers.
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

interface IDeviceNetSetManager {

    fun getDeviceCurrentNetInfo(callback: IThingDataCallback<CurrentWifiInfoBean>)

    fun getDeviceBackupWiFiList(callback: IThingDataCallback<BackupWifiListInfo>)

    /**
     * The list may be null, as may ssid, pwd and hash in the two switch calls below.
     */
    fun updateDeviceBackupWiFiList(
        backupWifiList: List<BackupWifiBean>?,
        callback: IThingDataCallback<BackupWifiResultBean>
    )

    fun switchToNewWifi(
        ssid: String?,
        pwd: String?,
        callback: IThingDataCallback<SwitchWifiResultBean>
    )

    fun switchToBackupWifi(
        hash: String?,
        callback: IThingDataCallback<SwitchWifiResultBean>
    )

    fun canUpdateDeviceBackupWiFiList(bean: CurrentWifiInfoBean): Boolean

    fun canSwitchDeviceWiFi(bean: CurrentWifiInfoBean): Boolean

    /**
     * Takes no Wi-Fi info, unlike the two checks above, so it answers without a prior
     * current-network query.
     */
    fun isSupportBackupNetwork(): Boolean

    fun onDestroy()
}
