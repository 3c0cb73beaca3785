package com.zenlanex.smart.gzlminiapp.open.callback

/**
 * The language (i18n) debug mini app opened, closed, or failed to open.
 */
interface IThingLangPluginCallback {
    fun miniAppOpened()

    fun miniAppClosed()

    fun miniAppOpenFailed(e: Exception)
}
