package com.zenlanex.smart.gzlminiapp.core.bean

import com.alibaba.fastjson.annotation.JSONField
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp

/**
 * One page of a mini program's app.json "pages" (merged with the window defaults).
 */
class MiniAppPageConfig : MiniAppWindowConfig() {
    var pagePath: String? = null
    var isManualHideLoading: Boolean = false

    /** The style the page set before a mini program's call changed it. */
    var originalNavigationBarTextStyle: String? = null
    var originalBackgroundTextStyle: String? = null

    /** navigationStyle "custom": the page draws its own navigation bar. */
    @get:JSONField(serialize = false)
    val isNavigationStyleCustom: Boolean
        get() = "custom" == navigationStyle

    fun getNavigationBarTitleText(miniApp: MiniApp?): String? = langValue(miniApp, navigationBarTitleText)

    fun getNavigationBarBackgroundColor(miniAppId: String?): String? =
        themeValue(miniAppId, navigationBarBackgroundColor)
}
