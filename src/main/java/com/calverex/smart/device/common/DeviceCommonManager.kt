/*
 * Implements IDeviceCommonManager as a thin pass-through: each of the four queries and onDestroy
 * forwards its arguments unchanged to the DeviceCommonBusiness in commonBusiness, and the listener
 * receives whatever that call reports.
 */
package com.calverex.smart.device.common

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.common.bean.ConfigBean
import com.calverex.smart.device.common.bean.ValueAddedUrlBean
import com.calverex.smart.home.sdk.bean.ProductRefBean

class DeviceCommonManager : IDeviceCommonManager {

    /**
     * Nullable and public: once set to null, every call here becomes a no-op and its listener is
     * never invoked.
     */
    var commonBusiness: DeviceCommonBusiness? = DeviceCommonBusiness()

    override fun getServiceAgreement(listener: Business.ResultListener<JSONObject?>) {
        commonBusiness?.getServiceAgreement(listener)
    }

    override fun getConfig(listener: Business.ResultListener<ConfigBean?>) {
        commonBusiness?.getConfig(listener)
    }

    override fun getValueAddedUrl(bizCode: String,listener: Business.ResultListener<ArrayList<ValueAddedUrlBean?>?>) {
        commonBusiness?.getValueAddedUrl(bizCode,listener)
    }

    override fun getProductConfig(productIds: String, gId: Long, listener: Business.ResultListener<ArrayList<ProductRefBean?>?>) {
        commonBusiness?.getProductConfig(productIds, gId, listener)
    }

    override fun onDestroy() {
        commonBusiness?.onDestroy()
    }

}
