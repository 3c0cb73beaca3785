package com.zenlanex.smart.gzlminiapp.core.bean

import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.theme.AppThemeUtil

/**
 * A configured colour "@name" names a value of the mini program's theme; anything else is the
 * colour itself.
 */
internal fun themeValue(miniAppId: String?, value: String?): String? {
    if (value == null || !value.startsWith("@")) return value
    return AppThemeUtil.getConfigValue(miniAppId, value.substring(1))?.toString() ?: value
}

/**
 * A configured text that is a key of the mini program's language pack reads as its translation.
 */
internal fun langValue(miniApp: MiniApp?, value: String?): String? {
    if (value == null) return null
    return miniApp?.langContentData?.getString(value) ?: value
}
