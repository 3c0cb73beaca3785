package com.zenlanex.smart.gzlminiapp.core.app

/**
 * Which functional page (its key) a functional-package result is about.
 */
class FunctionResultBean(val functionKey: String?)
