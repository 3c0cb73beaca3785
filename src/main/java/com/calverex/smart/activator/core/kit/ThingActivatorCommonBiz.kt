package com.calverex.smart.activator.core.kit

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.core.kit.bean.ScanActionBean
import com.calverex.smart.activator.core.kit.inter.IThingActivatirCommonBiz
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse

/** The pairing bundle's cloud requests, and the gateway data it keeps between pages. */
class ThingActivatorCommonBiz : IThingActivatirCommonBiz {

    private val business = ThingActivatorBusiness()

    override var cacheGatewayConfigureInfoData: ArrayList<CategoryLevelThirdBean>? = null
    override var cacheCableGatewayData: CategoryLevelThirdBean? = null
    override var cacheWifiGatewayData: CategoryLevelThirdBean? = null

    override fun getTokenByRelation(relationId: Long, callback: IResultResponse<String>) {
        business.getToken(relationId, object : Business.ResultListener<JSONObject> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: JSONObject?, apiName: String?) {
                callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: JSONObject?, apiName: String?) {
                val token = bizResult?.getString("token")
                if (token.isNullOrEmpty()) callback.onError("TOKEN_EMPTY", "no pairing token") else callback.onSuccess(token)
            }
        })
    }

    override fun parseQrCode(content: String, listener: Business.ResultListener<ScanActionBean>) {
        business.parseQrCode(content, listener)
    }
}
