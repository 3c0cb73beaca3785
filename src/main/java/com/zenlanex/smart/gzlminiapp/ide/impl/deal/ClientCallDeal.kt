/*
 * Forwards an IDE client call to the native bridge. The request's params are mapped onto
 * ClientCallData, and its module name, function name and params are passed to callNativeAsyncIdea
 * along with the socket request id.
 */
package com.zenlanex.smart.gzlminiapp.ide.impl.deal

import com.alibaba.fastjson.JSONObject
import com.zenlanex.smart.gzlminiapp.core.api.ide.SocketRequest
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.ide.constants.IDEConstants
import com.zenlanex.smart.gzlminiapp.ide.impl.GZLIDEV8Environment

class ClientCallDeal : IDeal {
    override fun dealMessage(miniApp: MiniApp?,socketRequest: SocketRequest, environment: GZLIDEV8Environment?) {
        try {
            val clientCallData = JSONObject.toJavaObject(socketRequest.params, ClientCallData::class.java)
            environment?.jsBridge?.callNativeAsyncIdea(
                clientCallData.moduleName,
                clientCallData.funName,
                clientCallData.params,
                socketRequest.id
            )
        } catch (e: Exception) {
            // Conversion or bridge failures are only logged, and no reply is sent from here. A
            // null environment or jsBridge skips the call without any log.
            GZLLog.e(IDEConstants.TAG_IDE, "ClientCallDeal deal message fail.error=$e")
        }
    }
}
