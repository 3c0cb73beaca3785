package com.calverex.smart.activator.core.kit

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.activator.core.kit.bean.CategoryLevelOneBean
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.core.kit.bean.CategoryLevelTwoBean
import com.calverex.smart.activator.core.kit.bean.ScanActionBean
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.sdk.bean.DeviceBean

/** The pairing service's cloud calls. */
class ThingActivatorBusiness : Business() {

    fun getToken(relationId: Long, listener: ResultListener<JSONObject>) {
        val params = ApiParams(API_TOKEN_CREATE, "1.0")
        params.putPostData("homeId", relationId)
        params.setGid(relationId)
        asyncRequest(params, listener)
    }

    fun getDevicesByToken(token: String, listener: ResultListener<ArrayList<DeviceBean>>) {
        val params = ApiParams(API_LIST_BY_TOKEN, "1.0")
        params.putPostData("token", token)
        asyncArrayList(params, DeviceBean::class.java, listener)
    }

    fun parseQrCode(code: String, listener: ResultListener<ScanActionBean>) {
        val params = ApiParams(API_QRCODE_PARSE, "1.0")
        params.putPostData("code", code)
        asyncRequest(params, ScanActionBean::class.java, listener)
    }

    /** The customer service page's answer as JSON text (customServiceUrl). */
    fun getCommonServiceUrl(listener: ResultListener<String?>) {
        asyncRequest(ApiParams(API_CUSTOM_SERVICE_URL, "1.0"), object : ResultListener<JSONObject> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: JSONObject?, apiName: String?) {
                listener.onFailure(bizResponse, bizResult?.toJSONString(), apiName)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: JSONObject?, apiName: String?) {
                listener.onSuccess(bizResponse, bizResult?.toJSONString(), apiName)
            }
        })
    }

    fun getGatewayConfigureInfo(listener: ResultListener<ArrayList<CategoryLevelThirdBean>>) {
        asyncArrayList(ApiParams(API_CATEGORY_GATEWAYS, "1.0"), CategoryLevelThirdBean::class.java, listener)
    }

    fun getCategoryLevel1(listener: ResultListener<ArrayList<CategoryLevelOneBean>>) {
        asyncArrayList(ApiParams(API_CATEGORY_LEVEL1, "1.0"), CategoryLevelOneBean::class.java, listener)
    }

    fun getCategoryLevel2(level1Code: String?, type: Int, listener: ResultListener<ArrayList<CategoryLevelTwoBean>>) {
        val params = ApiParams(API_CATEGORY_LEVEL2, "1.0")
        params.putPostData("level1Code", level1Code)
        params.putPostData("type", type)
        asyncArrayList(params, CategoryLevelTwoBean::class.java, listener)
    }

    /** The category details (link modes, guide) of a product: by capability type 1 the value is a pid, else a category code. */
    fun getCategoryLevel3Detail(capabilityType: Int, capabilityValue: String?, listener: ResultListener<ArrayList<CategoryLevelThirdBean>>) {
        val params = ApiParams(API_CATEGORY_LEVEL3, "1.0")
        params.putPostData("type", capabilityType)
        params.putPostData("value", capabilityValue)
        asyncArrayList(params, CategoryLevelThirdBean::class.java, listener)
    }

    companion object {
        const val API_TOKEN_CREATE = "thing.m.device.token.create"
        const val API_LIST_BY_TOKEN = "thing.m.device.list.token"
        const val API_QRCODE_PARSE = "thing.m.qrcode.parse"
        const val API_CUSTOM_SERVICE_URL = "thing.m.app.custom.service.url"
        const val API_CATEGORY_GATEWAYS = "thing.m.device.category.gateway.list"
        const val API_CATEGORY_LEVEL1 = "thing.m.device.category.level1.list"
        const val API_CATEGORY_LEVEL2 = "thing.m.device.category.level2.list"
        const val API_CATEGORY_LEVEL3 = "thing.m.device.category.level3.detail"
    }
}
