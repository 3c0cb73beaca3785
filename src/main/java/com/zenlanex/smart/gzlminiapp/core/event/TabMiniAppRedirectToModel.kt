package com.zenlanex.smart.gzlminiapp.core.event

/**
 * A tab mini app is redirected to a page.
 */
class TabMiniAppRedirectToModel(val miniAppId: String?, val extraId: String?, val pageId: String?, val pagePath: String?)
