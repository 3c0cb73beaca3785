package com.zenlanex.smart.gzlminiapp.core.event

/**
 * The debugged program closed.
 */
class IDEDebugAppCloseModel
