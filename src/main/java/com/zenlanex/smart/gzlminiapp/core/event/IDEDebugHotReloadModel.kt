package com.zenlanex.smart.gzlminiapp.core.event

/**
 * The IDE sent a new package to reload.
 */
class IDEDebugHotReloadModel(val url: String?)
