package com.calverex.netdiagnosis.model

/**
 * A host the network diagnosis checks: its name in the log, the port its socket check connects to
 * and which checks (ping, socket, trace route) run for it.
 */
data class DomainPort(
    val domain: String,
    val alias: String,
    val port: Int,
    val enablePing: Boolean,
    val enableSocket: Boolean,
    val enableTraceRoute: Boolean,
)
