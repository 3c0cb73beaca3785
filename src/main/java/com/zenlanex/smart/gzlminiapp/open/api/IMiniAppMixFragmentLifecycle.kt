package com.zenlanex.smart.gzlminiapp.open.api

/**
 * Told when a mixed-in mini app fragment has rendered its page.
 */
fun interface IMiniAppMixFragmentLifecycle {
    fun onRenderSuccess()
}
