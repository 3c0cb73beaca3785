/*
 * Asks the backend to start a peer-to-peer session for one device, sending the device id on a
 * session-required request and passing the JSON result to the caller's listener.
 */
package com.calverex.smart.transferpeertopeer.business

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business

class P2PBusiness : Business() {

    fun requestP2PSessionInit(devId: String, listener: Business.ResultListener<JSONObject>) {

        val apiParams = ApiParams(API_REQUEST_SESSION_INIT, "1.0")
        apiParams.putPostData("devId", devId)
        // The request is marked as needing a logged-in session before it is sent.
        apiParams.setSessionRequire(true)
        asyncRequest(apiParams, listener)
    }
    companion object {
        const val API_REQUEST_SESSION_INIT = "thing.m.rtc.session.init"
    }
}
