/*
 * Pings a host, or a DomainPort's domain labelled by its alias, through one LDNetPing built from
 * the send count and listener; cancel does nothing.
 */
package com.calverex.netdiagnosis

import com.calverex.netdiagnosis.LDNetDiagnoService.LDNetPing
import com.calverex.netdiagnosis.model.DomainPort

class PingHelper @JvmOverloads constructor(sendCount: Int = 4, listener: LDNetPing.LDNetPingListener? = null) {

    private val netPing = LDNetPing(sendCount, listener)

    fun ping(host: String) = netPing.exec(host, host, false)

    fun ping(domainPort: DomainPort) = netPing.exec(domainPort.domain, domainPort.alias, false)

    fun cancel() {}

}
