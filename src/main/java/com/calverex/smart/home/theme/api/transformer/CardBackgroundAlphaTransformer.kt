/*
 * Applies the home theme's alpha to a color state list, following the same style and dark-mode
 * rules as the drawable transformer but without any per-tab alpha.
 */
package com.calverex.smart.home.theme.api.transformer

import android.content.res.ColorStateList
import com.calverex.smart.home.theme.api.HomeTheme
import com.calverex.smart.home.theme.api.PropertyTransformer
import com.calverex.smart.home.theme.api.ThemeDataHolder
import kotlin.math.roundToInt

class CardBackgroundAlphaTransformer(private val dataHolder: ThemeDataHolder) : PropertyTransformer<ColorStateList> {
    override fun transform(
        theme: HomeTheme?,
        style: Int,
        dark: Boolean,
        data: ColorStateList?,
    ): ColorStateList? {
        val alpha = dataHolder.getHomeTheme()?.alpha ?: 1f
        val fr = when (style) {
            2 -> 255 * alpha
            3 ->
                if (dark) {
                    255.0f
                } else {
                    255 * alpha
                }

            else -> 255.0f
        }
        // For example, alpha 0.5 gives 127.5, which rounds to 128. withAlpha returns a new list
        // with that alpha on every color, and null input stays null.
        val finalAlpha = fr.roundToInt()
        return data?.withAlpha(finalAlpha)
    }
}
