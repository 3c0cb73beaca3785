package com.zenlanex.smart.gzlminiapp.core.bean

import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import java.io.Serializable

/**
 * One tab of app.json's "tabBar.list".
 */
class MiniAppTabBarItem : Serializable {
    var pagePath: String = ""
    var text: String? = null
        set(value) {
            if (originText == null) originText = value
            field = value
        }

    /** The text app.json gave, before a mini program's call changed it. */
    var originText: String? = null
    var iconPath: String? = null
    var selectedIconPath: String? = null

    fun getText(miniApp: MiniApp?): String? = langValue(miniApp, text)
}
