/*
 * Handles the IDE's request to close the debug link. The mini app, params and environment are
 * ignored. The shared message service is torn down and the floating badge switches to the
 * disconnected state.
 */
package com.zenlanex.smart.gzlminiapp.ide.impl.deal

import com.zenlanex.smart.gzlminiapp.core.api.ide.SocketRequest
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.ide.constants.IDEConstants
import com.zenlanex.smart.gzlminiapp.ide.impl.GZLIDEV8Environment
import com.zenlanex.smart.gzlminiapp.ide.mqtt.IDEMessageService
import com.zenlanex.smart.gzlminiapp.ide.view.IDEDtoolsPopView
import com.zenlanex.smart.gzlminiapp.ide.view.MQTTConnectStatus

/**
 * "Client.CloseConnect": the user closed the connection in the IDE; the app drops its side.
 */
class ClientCloseConnectDeal : IDeal {
    override fun dealMessage(miniApp: MiniApp?, socketRequest: SocketRequest, environment: GZLIDEV8Environment?) {
        GZLLog.i(IDEConstants.TAG_IDE, "IDE closed the connection")
        IDEMessageService.INSTANCE.destroy()
        // The badge changes only after the service is destroyed, so it shows disconnected once the
        // link is gone.
        IDEDtoolsPopView.getInstance().updateStatus(MQTTConnectStatus.unconected)
    }
}
