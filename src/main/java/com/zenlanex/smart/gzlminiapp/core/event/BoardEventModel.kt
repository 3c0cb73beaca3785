package com.zenlanex.smart.gzlminiapp.core.event

/**
 * The title of the "more" board changed.
 */
class BoardEventModel(val title: String?)
