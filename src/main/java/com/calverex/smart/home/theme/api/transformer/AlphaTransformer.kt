/*
 * Sets a drawable's alpha from the current tab's alpha, then the home theme's alpha, and finally
 * fully opaque if neither is set. Style and dark mode decide whether that alpha applies. The same
 * drawable object is changed and returned.
 */
package com.calverex.smart.home.theme.api.transformer

import android.graphics.drawable.Drawable
import com.calverex.smart.home.theme.api.DrawableTransformer
import com.calverex.smart.home.theme.api.HomeTheme
import com.calverex.smart.home.theme.api.ThemeDataHolder
import kotlin.math.roundToInt

class AlphaTransformer(private val dataHolder: ThemeDataHolder) : DrawableTransformer {
    override fun transform(
        theme: HomeTheme?,
        style: Int,
        dark: Boolean,
        data: Drawable?,
    ): Drawable? {
        val tabname = dataHolder.getCurrentTab() ?: ""
        val newTabAlpha = dataHolder.getTabAlpha(tabname) ?: dataHolder.getHomeTheme()?.alpha
        val alpha = newTabAlpha ?: 1f
        when (style) {
            // The fraction is scaled to 0..255. For example, 0.6 gives 153.
            2 -> data?.alpha = (255 * alpha).roundToInt()
            // Style 3 stays fully opaque in dark mode and uses the theme alpha only in light mode.
            3 ->
                if (dark) {
                    data?.alpha = 255
                } else {
                    data?.alpha = (255 * alpha).roundToInt()
                }
            else -> data?.alpha = 255

        }
        return data
    }
}
