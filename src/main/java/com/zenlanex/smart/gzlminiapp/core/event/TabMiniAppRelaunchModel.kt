package com.zenlanex.smart.gzlminiapp.core.event

/**
 * A tab mini app is relaunched on a page.
 */
class TabMiniAppRelaunchModel(val miniAppId: String?, val extraId: String?, val pageId: String?, val pagePath: String?)
