/*
 * Implements IDeviceOTAManager by forwarding each query, with its arguments unchanged, to a
 * DeviceOTABusiness created in init. Results reach callers only through the listeners they pass
 * in. The business field is the only state shared across calls.
 */
package com.calverex.smart.device.ota

import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.ota.bean.BatchOtaDevListBean
import com.calverex.smart.device.ota.bean.OTAProgressBean
import com.calverex.smart.device.ota.bean.RssiSupportBean
import com.calverex.smart.device.ota.bean.UpgradeDevListBean

class DeviceOTAManager : IDeviceOTAManager {
    /**
     * This field is public and nullable, and every method reaches it with a safe call. If it is
     * set to null, the calls do nothing and the listener is never invoked.
     */
    var business: DeviceOTABusiness? = null

    init {
        business = DeviceOTABusiness()
    }

    override fun getBLEOTAUpgradeInfo(
        deviceId: String,
        listener: Business.ResultListener<ArrayList<BLEUpgradeBean>>
    ) {
        business?.getBLEOTAUpgradeInfo(deviceId, listener)
    }

    override fun queryOTAProgress(
        deviceId: String,
        OTAType: Int,
        listener: Business.ResultListener<OTAProgressBean>
    ) {
        business?.queryOTAProgress(deviceId, OTAType, listener)
    }

    override fun queryDeviceRssi(
        deviceId: String,
        listener: Business.ResultListener<RssiSupportBean>
    ) {
        business?.queryDeviceRssi(deviceId, listener)
    }

    override fun queryHasUpgradeInfoDeviceList(
        gid: String,
        listener: Business.ResultListener<UpgradeDevListBean>
    ) {
        business?.queryHasUpgradeInfoDeviceList(gid, listener)
    }

    override fun queryHasTogetherBatchOtaDevList(
        deviceId: String,
        listener: Business.ResultListener<BatchOtaDevListBean>
    ) {
        business?.queryHasTogetherBatchOtaDevList(deviceId, listener)
    }

    /**
     * This forwards to Business.onDestroy but leaves the field set, so later queries still go to
     * the same business object.
     */
    override fun onDestroy() {
        business?.onDestroy()
    }
}
