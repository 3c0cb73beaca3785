/*
 * Tests a socket connection to a DomainPort using the LDNetSocket object from getInstance, which
 * is set up at construction with the listener and the native-connect flag; cancel calls
 * resetInstance.
 */
package com.calverex.netdiagnosis

import com.calverex.netdiagnosis.LDNetDiagnoService.LDNetSocket
import com.calverex.netdiagnosis.model.DomainPort
import java.net.InetAddress

class SocketHelper @JvmOverloads constructor(listener: LDNetSocket.LDNetSocketListener, isUseJNICConn: Boolean = false) {

    private val netSocket = LDNetSocket.getInstance().apply {
        initListener(listener)
        isCConn = isUseJNICConn
    }

    @JvmOverloads
    fun connect(domainPort: DomainPort, remoteInet: Array<InetAddress>? = null): Boolean {
        // Addresses passed by the caller skip the lookup; otherwise DomainHelper resolves the
        // domain before exec needs the addresses.
        netSocket.remoteInet = remoteInet ?: DomainHelper().parse(domainPort.domain)
        return netSocket.exec(domainPort.domain, domainPort.port)
    }

    fun cancel() {
        netSocket.resetInstance()
    }

}
