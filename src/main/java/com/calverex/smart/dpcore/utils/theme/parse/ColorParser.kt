/*
 * Turns a color string into an ARGB int. An "@color(name)" reference anywhere in the string is
 * resolved through the dynamic theme; otherwise the string is parsed as a hex color, and every
 * failure gives transparent.
 */
package com.calverex.smart.dpcore.utils.theme.parse

import android.graphics.Color
import com.calverex.smart.theme.dynamic.resource.core.ThingThemeRes
import com.calverex.utilscore.logger.ThingLogUtil

object ColorParser {
    fun getColor(value: String): Int {
        val theme = patternColor(value)
        // A found name always yields an Int, so hex parsing runs only when no reference is found.
        return theme?.let { getThemeColor(it) } ?: patternARGBColor(value)
    }

    private fun patternColor(value: String): String? {
        val match = "@color(" //@color(ty_dp_title_theme_color)
        val lowerValue = value.lowercase()
        val index = lowerValue.indexOf(match)
        if (index < 0) {
            return null
        }
        val start = index + match.length
        val end = lowerValue.indexOf(")",start)
        // An empty name such as "@color()" returns null, falls through to hex parsing and ends as
        // transparent.
        if (end > start) {
            return lowerValue.substring(start,end)
        }
        return null
    }

    private fun patternARGBColor(value: String): Int {
        // Only strings of 7 or 9 characters, as in "#RRGGBB" or "#AARRGGBB", reach parseColor; any
        // of those it rejects are caught below.
        if (!value.contains("#") || (value.length != 7 && value.length != 9)) {
            return Color.TRANSPARENT
        }

        return try {
            ThingLogUtil.e("ColorParser","patternARGBColor color:$value")
            Color.parseColor(value)
        } catch (exception: Exception) {
            Color.TRANSPARENT
        }
    }

    private fun getThemeColor(color: String): Int {
        // The name arrives lowercased, so "@color(TY.Title)" is looked up as "ty_title".
        val theme = color.replace(".","_")
        ThingLogUtil.e("ColorParser","getThemeColor color:$color --> theme:$theme")
        return try {
           ThingThemeRes.DynamicConfig.getColor(theme) ?: Color.TRANSPARENT
        } catch (exception: Exception) {
            Color.TRANSPARENT
        }
    }
}
