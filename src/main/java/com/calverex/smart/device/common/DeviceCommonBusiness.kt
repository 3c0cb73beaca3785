/*
 * Issues four asynchronous requests through Business: the service agreement, client configuration,
 * value-added domain URLs for a business code, and product references for given products in a
 * group. Each builds an ApiParams with endpoint and version, sets whether a session is needed,
 * adds any post data, and lets a Business helper parse the reply into the listener's type.
 */
package com.calverex.smart.device.common

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.common.bean.ConfigBean
import com.calverex.smart.device.common.bean.ValueAddedUrlBean
import com.calverex.smart.home.sdk.bean.ProductRefBean

class DeviceCommonBusiness : Business() {

    private val serviceAgreementApi: String = "thing.m.app.build.common.get"

    private val configApi = "thing.m.client.conf.get"

    /**
     * 获取用户协议
     */
    fun getServiceAgreement(listener: Business.ResultListener<JSONObject?>) {
        val api = ApiParams(serviceAgreementApi,"2.0")
        // This is the only request here sent without requiring a session.
        api.setSessionRequire(false)
        asyncRequest(api, JSONObject::class.java, listener)
    }

    fun getConfig(listener: Business.ResultListener<ConfigBean?>) {
        val api = ApiParams(configApi, "1.0")
        api.setSessionRequire(true)
        asyncRequest(api, ConfigBean::class.java, listener)
    }

    fun getValueAddedUrl(bizCode: String, listener: Business.ResultListener<ArrayList<ValueAddedUrlBean?>?>) {
        val api = ApiParams("thing.ia.app.domain.query", "1.0")
        api.putPostData("bizCode", bizCode)
        api.setSessionRequire(true)
        asyncArrayList(api, ValueAddedUrlBean::class.java, listener)
    }


    fun getProductConfig(productIds: String, gId: Long, listener: Business.ResultListener<ArrayList<ProductRefBean?>?>) {
        val request = ApiParams("thing.m.device.product.ref.list", "1.0")
        request.putPostData("productIds", productIds)
        // The group id goes on the request through setGid rather than as post data.
        request.setGid(gId)
        request.setSessionRequire(true)
        asyncArrayList(request, ProductRefBean::class.java, listener)
    }

}
