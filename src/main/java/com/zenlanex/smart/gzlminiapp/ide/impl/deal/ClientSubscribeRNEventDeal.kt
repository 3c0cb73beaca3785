/*
 * Registers an RN event listener on the JS bridge for an IDE request and names it after the
 * request's callbackId.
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
 * Function：订阅 RN 事件
 */
class ClientSubscribeRNEventDeal : IDeal {
    override fun dealMessage(miniApp: MiniApp?,socketRequest: SocketRequest, environment: GZLIDEV8Environment?) {
        // Nothing is registered when the service singleton has no environment, even if an
        // environment is passed in.
        if (IDEMessageService.INSTANCE.environment == null) {
            GZLLog.e(
                IDEConstants.TAG_IDE,
                "call ClientSubscribeRNEventDeal.dealMessage() fail. error: environment is null"
            )
            return
        }

        var requestParams: JSONObject? = socketRequest.params
        GZLLog.d(
            IDEConstants.TAG_IDE,
            "call ClientSubscribeRNEventDeal.dealMessage() requestParams => " + JSON.toJSONString(requestParams)
        )

        // Params, a callbackId and the passed environment must all be present; otherwise the
        // request is dropped with no reply. The listener id uses the same "function_id_" prefix
        // that ClientCallRNApiDeal gives function arguments, so callbackId 12 becomes
        // "function_id_12".
        if (requestParams != null && requestParams["callbackId"] != null && environment != null) {
            environment.jsBridge?.addRNListener(requestParams, "function_id_${requestParams["callbackId"]}")
        }
    }
}
