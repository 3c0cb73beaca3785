package com.zenlanex.smart.gzlminiapp.miniapp_rnbridge.extractor

/**
 * Turns one JS argument of a mini program's call into the parameter type a React Native module's
 * method takes (null when it can't).
 */
interface ArgumentExtractor<T> {
    fun extractArgument(obj: Any): T?
}
