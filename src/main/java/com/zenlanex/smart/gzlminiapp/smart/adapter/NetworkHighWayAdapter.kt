/*
 * Lets the mini app container reach the highway gateway. It exposes the access-token key and the
 * current token from ThingHighwayUtil, fetches a fresh token through the user aggregation plugin,
 * and sends requests through HighwayBusiness. Both the token call and the requests report only
 * through listeners. Request responses pass through ResWrapperUtils, as in the plain network
 * adapter.
 */
package com.zenlanex.smart.gzlminiapp.smart.adapter

import com.alibaba.fastjson.JSONObject
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.HighwayApiParams
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.INetworkHighWayAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnHighwayTokenListener
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnResponseListener
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.user.api.IThingUserAggregationPlugin
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.highway.HighwayBusiness
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.android.network.util.ThingHighwayUtil
import com.calverex.smart.android.user.api.IHighwayTokenCallback
import com.calverex.smart.android.user.bean.HighwayTokenBean

class NetworkHighWayAdapter : INetworkHighWayAdapter {

    override fun get_CONST_ACCESS_TOKEN_KEY(): String =
        "access_token"

    override fun getAccessToken(): String =
        ThingHighwayUtil.getAccessToken()

    override fun requestHighwayToken(listener: OnHighwayTokenListener) {
        var userAggregationPlugin = PluginManager.service(
            IThingUserAggregationPlugin::class.java
        )
        // A missing plugin or highway manager is reported with code "-1" and a message, and no
        // token request is made.
        if (userAggregationPlugin == null) {
            listener.onFailure("-1", "IThingUserAggregationPlugin is null.")
            return
        }

        var userHighwayManager = userAggregationPlugin.userHighwayManager
        if (userHighwayManager == null) {
            listener.onFailure("-1", "IUserHighwayPlugin is null.")
            return
        }

        userHighwayManager.requestHighwayToken(
            object : IHighwayTokenCallback {
                override fun onSuccess(highwayTokenBean: HighwayTokenBean?) {
                    // A null bean gives a null token to onSuccess rather than a failure.
                    listener.onSuccess(highwayTokenBean?.accessToken)
                }

                override fun onError(code: String?, error: String?) {
                    listener.onFailure(code, error)
                }
            }
        )
    }

    override fun <T> asyncRequest(
        params: HighwayApiParams,
        clz: Class<T>,
        listener: OnResponseListener<T>
    ) {
        try {
            val business = HighwayBusiness()
            val apiParams = ApiParams(params.url, params.version)
            apiParams.httpMethod = params.httpMethod
            // Null business params become an empty JSON object instead of null.
            apiParams.setBusinessParams(JSONObject(params.businessParams ?: emptyMap()))
            apiParams.commonParams = params.commonParams

            business.asyncRequest(apiParams, clz, object : HighwayBusiness.ResultListener {
                override fun onFailure(bizResponse: BusinessResponse?, bizResult: Any?, apiName: String?) {
                    // The cast to T is unchecked because of erasure, so a result of the wrong type
                    // fails only where the listener uses it.
                    listener.onFailure(ResWrapperUtils.toWrapperResponse(bizResponse), bizResult as T?, apiName)
                    business.onDestroy()
                }

                override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Any?, apiName: String?) {
                    listener.onSuccess(ResWrapperUtils.toWrapperResponse(bizResponse), bizResult as T?, apiName)
                    business.onDestroy()
                }

            })
        } catch (e: Exception) {
            // Exceptions thrown while building or starting the request are only logged, and in
            // that case the listener receives no callback.
            L.e("asyncRequest", e.toString())
        }
    }

}
