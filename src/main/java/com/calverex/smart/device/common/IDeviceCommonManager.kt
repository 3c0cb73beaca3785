/*
 * Fetches app-wide device settings through Business listeners: the service agreement as raw JSON,
 * a ConfigBean, value-added service domains for a bizCode, and product reference data for products
 * in a group. The nullable list and element types mean callers must handle both a null list and
 * null entries.
 */
package com.calverex.smart.device.common

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.common.bean.ConfigBean
import com.calverex.smart.device.common.bean.ValueAddedUrlBean
import com.calverex.smart.home.sdk.bean.ProductRefBean

interface IDeviceCommonManager {

    fun getServiceAgreement(listener: Business.ResultListener<JSONObject?>)

    fun getConfig(listener: Business.ResultListener<ConfigBean?>)

    fun getValueAddedUrl(bizCode: String,listener: Business.ResultListener<ArrayList<ValueAddedUrlBean?>?>)

    fun getProductConfig(productIds: String, gId: Long, listener: Business.ResultListener<ArrayList<ProductRefBean?>?>)

    fun onDestroy()
}
