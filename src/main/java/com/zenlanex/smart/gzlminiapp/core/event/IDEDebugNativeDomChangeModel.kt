package com.zenlanex.smart.gzlminiapp.core.event

/**
 * The page's DOM changed (sent to the IDE).
 */
class IDEDebugNativeDomChangeModel(val content: String)
