/*
 * Wraps five firmware-upgrade server queries. Each one builds an ApiParams from an API name and a
 * version string, adds the device id or group id as post data, and passes the result to a helper
 * inherited from Business. That helper is given the bean class to parse into and delivers the
 * result through the caller's ResultListener. DeviceOTAManager delegates each of its queries here.
 */
package com.calverex.smart.device.ota

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.ota.bean.BatchOtaDevListBean
import com.calverex.smart.device.ota.bean.OTAProgressBean
import com.calverex.smart.device.ota.bean.RssiSupportBean
import com.calverex.smart.device.ota.bean.UpgradeDevListBean

/**@see DeviceOTAManager
 * 设备固件OTA模块
 */
class DeviceOTABusiness : Business() {

    fun getBLEOTAUpgradeInfo(
        deviceId: String,
        listener: ResultListener<ArrayList<BLEUpgradeBean>>
    ) {
        val apiParams = ApiParams(
            "thing.m.device.upgrade.info",
            "1.2"
        )
        apiParams.setSessionRequire(true)
        apiParams.putPostData("devId", deviceId)
        // Unlike the other methods, this one uses asyncArrayList. It is given the element class,
        // so the listener gets an ArrayList of BLEUpgradeBean instead of a single object.
        asyncArrayList(apiParams, BLEUpgradeBean::class.java, listener)
    }

    fun queryOTAProgress(deviceId: String, OTAType: Int, listener: ResultListener<OTAProgressBean>) {
        val apiParams = ApiParams(
            "thing.m.device.upgrade.process.info",
            "1.1"
        )
        apiParams.putPostData("devId", deviceId)
        // OTAType is sent unchanged as the type field, so the caller must pass a value the server
        // accepts.
        apiParams.putPostData("type", OTAType)
        asyncRequest(apiParams, OTAProgressBean::class.java, listener)
    }

    fun queryDeviceRssi(deviceId: String, listener: ResultListener<RssiSupportBean>) {
        val apiParams = ApiParams(
            "thing.m.device.upgrade.rssi.info.query",
            "1.1"
        )
        apiParams.putPostData("devId", deviceId)
        apiParams.setSessionRequire(true)
        asyncRequest(apiParams, RssiSupportBean::class.java, listener)
    }

    fun queryHasUpgradeInfoDeviceList(gid: String, listener: ResultListener<UpgradeDevListBean>) {
        val apiParams = ApiParams(
            "m.life.device.upgrade.list",
            "1.1"
        )
        // This query is keyed by the group id gid, not by a device id.
        apiParams.putPostData("gid", gid)
        apiParams.setSessionRequire(true)
        asyncRequest(apiParams, UpgradeDevListBean::class.java, listener)
    }

    fun queryHasTogetherBatchOtaDevList(deviceId: String, listener: ResultListener<BatchOtaDevListBean>) {
        val apiParams = ApiParams(
            "m.thing.firmware.upgrade.info.get",
            "2.0"
        )
        // The name is paired with version 2.0, and changing either one changes which server API is
        // called.
        apiParams.putPostData("devId", deviceId)
        apiParams.setSessionRequire(true)
        asyncRequest(apiParams, BatchOtaDevListBean::class.java, listener)
    }
}
