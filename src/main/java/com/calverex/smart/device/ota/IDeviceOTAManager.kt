/*
 * Firmware upgrade queries for single devices and for a whole home. Each answers through a
 * Business.ResultListener typed with its bean rather than by a return value. The progress query
 * also takes an OTA type, and the home-wide device list is keyed by gid instead of a device id.
 */
package com.calverex.smart.device.ota

import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.ota.bean.BatchOtaDevListBean
import com.calverex.smart.device.ota.bean.OTAProgressBean
import com.calverex.smart.device.ota.bean.RssiSupportBean
import com.calverex.smart.device.ota.bean.UpgradeDevListBean

interface IDeviceOTAManager {

    fun getBLEOTAUpgradeInfo(
        deviceId: String,
        listener: Business.ResultListener<ArrayList<BLEUpgradeBean>>
    )

    fun queryOTAProgress(
        deviceId: String,
        OTAType: Int,
        listener: Business.ResultListener<OTAProgressBean>
    )

    fun queryDeviceRssi(
        deviceId: String,
        listener: Business.ResultListener<RssiSupportBean>
    )

    fun queryHasUpgradeInfoDeviceList(
        gid: String,
        listener: Business.ResultListener<UpgradeDevListBean>
    )

    fun queryHasTogetherBatchOtaDevList(
        deviceId: String,
        listener: Business.ResultListener<BatchOtaDevListBean>
    )

    fun onDestroy()
}
