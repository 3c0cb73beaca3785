package com.zenlanex.smart.gzlminiapp.core.event

/**
 * A mini app (id plus extra id) closes as a whole.
 */
class MiniAppCloseModel(val miniAppId: String?, val extraId: String?)
