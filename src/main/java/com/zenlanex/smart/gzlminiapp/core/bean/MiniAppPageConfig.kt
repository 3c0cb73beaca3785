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

    /** The bar's text colour: "white"/"black" (or a theme "@name" naming one) as a colour. */
    fun getNavigatorBarTextColor(miniAppId: String?): String? =
        when (val style = themeValue(miniAppId, navigationBarTextStyle)) {
            "white" -> "#ffffff"
            "black" -> "#000000"
            else -> style
        }

    /** The values app.json gave for this page, as written (before the window defaults fill them). */
    fun originalNavigationBarBackgroundColor(): String? = navigationBarBackgroundColor

    fun originalNavigationBarTextStyle(): String? = navigationBarTextStyle

    fun originalNavigationBarTitleText(): String? = navigationBarTitleText

    fun originalBackgroundColor(): String? = backgroundColor

    fun originalBackgroundTextStyle(): String? = backgroundTextStyle
}
