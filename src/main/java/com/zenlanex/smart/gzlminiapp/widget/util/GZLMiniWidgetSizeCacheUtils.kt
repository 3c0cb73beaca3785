package com.zenlanex.smart.gzlminiapp.widget.util

import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper

/**
 * Remembers the size a mini widget's config gave for a style it was asked in (per mini app, page
 * and style), so the widget opens in that size next time. Kept in the host's key-value store.
 */
object GZLMiniWidgetSizeCacheUtils {

    private const val STORE = "gzl_mini_widget_size_cache"

    private val store by lazy { GZLWrapper.newMMKVManager(GZLWrapper.getApplication(), STORE) }

    private fun key(miniAppId: String?, pagePath: String?, styleName: String?) = "${miniAppId}_${pagePath}_$styleName"

    fun updateWidgetSizeName(miniAppId: String?, pagePath: String?, styleName: String?, sizeName: String?) {
        store.set(key(miniAppId, pagePath, styleName), sizeName)
    }

    fun getWidgetSizeName(miniAppId: String?, pagePath: String?, styleName: String?): String? =
        store.getString(key(miniAppId, pagePath, styleName))
}
