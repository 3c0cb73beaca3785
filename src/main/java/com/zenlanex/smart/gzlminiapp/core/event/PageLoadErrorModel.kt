package com.zenlanex.smart.gzlminiapp.core.event

import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult

/**
 * A page of a mini app failed to load.
 */
class PageLoadErrorModel(val miniAppId: String?, val extraId: String?, val pageId: String?, val checkResult: GZLCheckResult<*>?)
