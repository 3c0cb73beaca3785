package com.calverex.netdiagnosis

import java.net.InetAddress

/** Resolves a host name; a name that does not resolve gives no addresses. */
class DomainHelper {

    fun parse(domain: String): Array<InetAddress> = try {
        InetAddress.getAllByName(domain)
    } catch (e: Exception) {
        emptyArray()
    }
}
