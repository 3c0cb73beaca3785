package com.zenlanex.smart.gzlminiapp.core.event

/**
 * A network call of the debugged program for the IDE.
 */
class IDEDebugAppNetworkModel(val request: String?, val result: String?)
