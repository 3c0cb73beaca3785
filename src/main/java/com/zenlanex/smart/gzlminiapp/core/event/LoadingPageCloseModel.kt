package com.zenlanex.smart.gzlminiapp.core.event

/**
 * The loading page of a mini app may close: its first page is shown.
 */
class LoadingPageCloseModel(val miniAppId: String?, val extraId: String?)
