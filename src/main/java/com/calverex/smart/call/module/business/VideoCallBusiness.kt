/*
 * Asks the server, through a session-bound asynchronous request, whether a device has the two-way
 * call ability, and reports the answer through an optional callback; an anonymous listener turns a
 * success into the "enable" flag and a failure into the response's error code and message.
 */
package com.calverex.smart.call.module.business

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.sdk.callback.IThingResultCallback

class VideoCallBusiness : Business() {

    companion object {
        const val API_GET_IPC_TWOWAY_CALL = "m.ipc.twoway.call.ability.get"
    }

    fun getTwoWayCallAbility(
        devId: String,
        callback: IThingResultCallback<Boolean>?
    ) {
        val request = ApiParams(API_GET_IPC_TWOWAY_CALL, "1.0")
        request.setSessionRequire(true)
        request.putPostData("devId", devId)
        asyncRequest(request, object : Business.ResultListener<JSONObject> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: JSONObject?,
                apiName: String?
            ) {
                // Both values are null when no response object came back; with a null callback the
                // outcome is dropped.
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: JSONObject?,
                apiName: String?
            ) {
                // A missing result body or "enable" key gives null, so callers must handle three
                // states: true, false and null.
                val enable = bizResult?.get("enable") as Boolean?
                callback?.onSuccess(enable)
            }
        })
    }

}
