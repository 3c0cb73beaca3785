package com.zenlanex.smart.gzlminiapp.core.event

/**
 * The icon of the "more" board changed.
 */
class BoardEventIconModel(val icon: String?)
