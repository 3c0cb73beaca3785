/*
 * Picks the regular or bold app font name from the ThemeBean for the given ThemeType.
 */
package com.calverex.smart.theme.config.core

import com.calverex.smart.theme.config.bean.ThemeBean
import com.calverex.smart.theme.config.type.ThemeType

object FontTransformer {
    fun getFont(type: ThemeType, themeBean: ThemeBean): String {
        var fontName = ""
        // Other types and unset fonts give an empty string.
        when (type) {
            ThemeType.APP_FONT -> {
                fontName = themeBean.font.appFont ?: ""
            }

            ThemeType.APP_BOLD_FONT -> {
                fontName = themeBean.font.appBoldFont ?: ""
            }

            else -> {}
        }
        return fontName
    }
}
