/*
 * Passes an IDE invoke request to the JS bridge. The params are serialized to a JSON string and
 * parsed into ClientInvokeData, and its webviewId and data go to invokeIDEA with the socket
 * request id.
 */
package com.zenlanex.smart.gzlminiapp.ide.impl.deal

import com.alibaba.fastjson.JSONObject
import com.zenlanex.smart.gzlminiapp.core.api.ide.SocketRequest
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.ide.constants.IDEConstants
import com.zenlanex.smart.gzlminiapp.ide.impl.GZLIDEV8Environment

class ClientInvokeDeal : IDeal {
    override fun dealMessage(miniApp: MiniApp?,socketRequest: SocketRequest, environment: GZLIDEV8Environment?) {
        try {
            val clientInvokeData =
                JSONObject.parseObject(JSONObject.toJSONString(socketRequest.params), ClientInvokeData::class.java)
            environment?.jsBridge?.invokeIDEA(
                clientInvokeData.webviewId,
                clientInvokeData.data,
                socketRequest.id
            )
        } catch (e: Exception) {
            // Parse or access failures are only logged, so the IDE gets no reply from here.
            GZLLog.e(IDEConstants.TAG_IDE, "ClientInvokeDeal $e")
        }
    }
}
