package com.zenlanex.smart.gzlminiapp.core.event

import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult

/**
 * The launch checks failed: the loading page shows the error.
 */
class LoadingPageShowErrorModel(val miniAppId: String?, val extraId: String?, val checkResult: GZLCheckResult<*>?)
