/*
 * Carries the mini app container's network calls into the platform's Business request layer, and
 * records the container version in ThingSmartNetWork. Every request gets its ApiParams from
 * getApiParams and runs on a new Business instance. That instance is destroyed once its result or
 * callback arrives. The SDK result is converted by ResWrapperUtils before it reaches the caller.
 */
package com.zenlanex.smart.gzlminiapp.smart.adapter

import com.alibaba.fastjson.JSONObject
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.BusinessResultWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.INetworkAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnResponseListener
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.android.network.http.BusinessResponse

class NetworkAdapter : INetworkAdapter {


    /**
     * Any Exception or Error thrown while storing the version is printed and swallowed, so callers
     * never see a failure.
     */
    override fun setContainerVersionHeader(version: String) {
        try {
            ThingSmartNetWork.mMiniAppVersion = version
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }
    }

    override fun <T> syncRequest(url: String, version: String, params: Map<String, Any?>, clz: Class<T>): BusinessResultWrapper<T> {
        val bGzl = Business()
        // Blocks the calling thread until the result returns, and the Business is destroyed only
        // after that.
        val bizResult = bGzl.syncRequest(getApiParams(url, version, params), clz)
        bGzl.onDestroy()
        return ResWrapperUtils.toWrapperResult(bizResult)
    }

    override fun <T> asyncRequest(url: String, version: String, params: Map<String, Any?>, clz: Class<T>, listener: OnResponseListener<T>) {
        val bGzl = Business()
        bGzl.asyncRequest(getApiParams(url, version, params), clz, object : Business.ResultListener<T> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: T?, apiName: String?) {
                listener.onFailure(ResWrapperUtils.toWrapperResponse(bizResponse), bizResult, apiName)
                // The listener is called before onDestroy, so the Business stays alive until the
                // response has been handed on.
                bGzl.onDestroy()
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: T?, apiName: String?) {
                listener.onSuccess(ResWrapperUtils.toWrapperResponse(bizResponse), bizResult, apiName)
                bGzl.onDestroy()
            }
        })
    }

    override fun getOkHttpClient(): Any {
        return ThingSmartNetWork.getOkHttpClient()
    }

    private fun getApiParams(apiName: String, version: String, objMap: Map<String, Any?>): ApiParams {
        val apiParams = ApiParams(apiName, version)
        // A session is required only when the new params already carry a non-empty session; a null
        // or empty one gives false.
        apiParams.setSessionRequire(!apiParams.session.isNullOrEmpty())
        apiParams.setPostData(JSONObject(objMap))
        return apiParams
    }

}
