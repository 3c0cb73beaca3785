package com.zenlanex.smart.gzlminiapp.core.event

/**
 * A page whose native (diff) layer became usable, or not.
 */
class PageDiffLayerEnableModel(val pageId: String?, val enable: Boolean)
