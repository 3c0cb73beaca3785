package com.zenlanex.smart.gzlminiapp.core.event

/**
 * The IDE changed the page's DOM.
 */
class IDEDebugDomChangeModel(val content: String?)
