package com.zenlanex.smart.gzlminiapp.core.event

/**
 * The "more" board is hidden or shown.
 */
class BoardEventHideModel(val hide: Boolean)
