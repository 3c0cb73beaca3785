/*
 * Passes DOM changes the IDE sends to the debugging environment, keyed by the page's web view id;
 * nothing happens when no environment is given.
 */
package com.zenlanex.smart.gzlminiapp.ide.impl.deal

import com.alibaba.fastjson.JSONObject
import com.zenlanex.smart.gzlminiapp.core.api.ide.SocketRequest
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.ide.constants.IDEConstants
import com.zenlanex.smart.gzlminiapp.ide.impl.GZLIDEV8Environment

/**
 * "Client.DomChange": the IDE's new DOM data for a page goes to that page.
 */
class ClientDomChangeDeal : IDeal {
    override fun dealMessage(miniApp: MiniApp?, socketRequest: SocketRequest, environment: GZLIDEV8Environment?) {
        try {
            // The params are serialized back to JSON and parsed into ClientInvokeData, so any
            // params with webviewId and data fields map. A parse failure is only logged, and the
            // change is dropped.
            val change = JSONObject.parseObject(JSONObject.toJSONString(socketRequest.params), ClientInvokeData::class.java)
            environment?.onIDEDomChange(change.webviewId, change.data)
        } catch (e: Exception) {
            GZLLog.e(IDEConstants.TAG_IDE, "ClientDomChangeDeal $e")
        }
    }
}
