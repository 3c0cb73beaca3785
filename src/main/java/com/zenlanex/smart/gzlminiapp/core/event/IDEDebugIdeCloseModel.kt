package com.zenlanex.smart.gzlminiapp.core.event

/**
 * The IDE closed the debug session.
 */
class IDEDebugIdeCloseModel
