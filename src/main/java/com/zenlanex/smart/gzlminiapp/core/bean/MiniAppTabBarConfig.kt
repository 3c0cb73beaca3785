package com.zenlanex.smart.gzlminiapp.core.bean

import java.io.Serializable

/**
 * app.json's "tabBar": the tabs, their colours, which one shows and whether the mini program
 * draws the bar itself (custom).
 */
class MiniAppTabBarConfig : Serializable {
    var color: String? = null
    var selectedColor: String? = null
    var backgroundColor: String? = null
    var borderStyle: String? = null
    var position: String? = null
    var isCustom: Boolean? = null
    var index: Int = 0
    var list: MutableList<MiniAppTabBarItem> = ArrayList()

    fun getColor(miniAppId: String?): String? = themeValue(miniAppId, color)

    fun getSelectedColor(miniAppId: String?): String? = themeValue(miniAppId, selectedColor)

    fun getBackgroundColor(miniAppId: String?): String? = themeValue(miniAppId, backgroundColor)
}
