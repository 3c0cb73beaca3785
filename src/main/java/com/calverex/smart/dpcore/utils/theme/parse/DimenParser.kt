/*
 * Turns a dimension string into whole pixels. An "@dimen(name)" reference reads the theme value,
 * and any other string is read as a number of dp. Null, empty or unparsable input gives 0.
 */
package com.calverex.smart.dpcore.utils.theme.parse

import android.content.Context
import com.calverex.smart.dpcore.utils.AppUtils
import com.calverex.smart.theme.ThingTheme

object DimenParser {
    @JvmStatic
    fun getDimen(value: String?): Int {
        if (value.isNullOrEmpty()) {
            return 0
        }
        val theme = patternThemeDimen(value)
        // As with colors, a found name is never passed on to number parsing, even if the theme
        // lookup fails and gives 0.
        return theme?.let { getThemeDimen(it) } ?: patternIntDimen(value)
    }

    private fun patternThemeDimen(value: String): String? {
        val match = "@dimen(" //@dimen(ty_dp_card_dimen)
        val lowerValue = value.lowercase()
        val index = lowerValue.indexOf(match)
        if (index < 0) {
            return null
        }
        val start = index + match.length
        val end = lowerValue.indexOf(")",start)
        if (end > start) {
            return lowerValue.substring(start,end)
        }
        return null
    }

    private fun patternIntDimen(value: String): Int {
        return try {
            // Units are not accepted, so "16dp" throws here and yields 0.
            val f = value.toFloat()
            dip2pxF(AppUtils.getApplication(),f).toInt()
        } catch (exception: Exception) {
            0
        }

    }

    private fun getThemeDimen(dimen: String): Int {
        return try {
            dip2pxF(AppUtils.getApplication(),ThingTheme.getDimen(dimen)).toInt()
        } catch (exception: Exception) {
            0
        }
    }

    private fun dip2pxF(context: Context,dpValue: Float): Float {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before the caller's toInt rounds positive results: 7 dp at density 1.5 is
        // 10.5, plus 0.5 gives 11.0, so the caller gets 11.
        return dpValue * scale + 0.5f
    }
}
