package com.zenlanex.smart.gzlminiapp.core.event

/**
 * A mini app shown in a tab is to start again.
 */
class MiniAppExternalRestartModel(val miniAppId: String?, val extraId: String?)
