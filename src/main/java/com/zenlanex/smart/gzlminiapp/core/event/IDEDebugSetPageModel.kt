package com.zenlanex.smart.gzlminiapp.core.event

/**
 * The inspected page is set.
 */
class IDEDebugSetPageModel
