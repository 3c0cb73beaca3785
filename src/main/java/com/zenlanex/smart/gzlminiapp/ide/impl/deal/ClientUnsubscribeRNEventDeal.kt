/*
 * Removes an RN event listener from the JS bridge for an IDE request. It uses the same
 * "function_id_" naming as the subscribe handler, so the ids match.
 */
package com.zenlanex.smart.gzlminiapp.ide.impl.deal

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.zenlanex.smart.gzlminiapp.core.api.ide.SocketRequest
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.ide.constants.IDEConstants
import com.zenlanex.smart.gzlminiapp.ide.impl.GZLIDEV8Environment
import com.zenlanex.smart.gzlminiapp.ide.mqtt.IDEMessageService

/**
 * Function：取消订阅 RN 事件
 */
class ClientUnsubscribeRNEventDeal : IDeal {
    override fun dealMessage(miniApp: MiniApp?,socketRequest: SocketRequest, environment: GZLIDEV8Environment?) {
        // Returns early, before logging the params, when the service singleton has no environment.
        if (IDEMessageService.INSTANCE.environment == null) {
            GZLLog.e(
                IDEConstants.TAG_IDE,
                "call ClientUnsubscribeRNEventDeal.dealMessage() fail. error: environment is null"
            )
            return
        }

        var requestParams: JSONObject? = socketRequest.params
        GZLLog.d(
            IDEConstants.TAG_IDE,
            "call ClientUnsubscribeRNEventDeal.dealMessage() requestParams => " + JSON.toJSONString(requestParams)
        )

        if (requestParams != null) {
            // The callbackId is rewritten in place inside the request's own params object, which
            // is then passed whole to removeRNListener. For example, callbackId 12 becomes
            // "function_id_12". A missing callbackId is not checked and turns into
            // "function_id_null".
            requestParams["callbackId"] = "function_id_${requestParams["callbackId"]}"
            environment?.jsBridge?.removeRNListener(requestParams)
        } else {
            GZLLog.e(
                IDEConstants.TAG_IDE,
                "call ClientUnsubscribeRNEventDeal.dealMessage() fail. error: socketRequest.params is null"
            )
        }
    }
}
