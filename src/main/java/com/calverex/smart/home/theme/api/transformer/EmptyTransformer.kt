/*
 * Removes the drawable for styles 2 and 3 by returning null, and passes it through unchanged for
 * every other style.
 */
package com.calverex.smart.home.theme.api.transformer

import android.graphics.drawable.Drawable
import com.calverex.smart.home.theme.api.DrawableTransformer
import com.calverex.smart.home.theme.api.HomeTheme

class EmptyTransformer : DrawableTransformer {
    override fun transform(
        theme: HomeTheme?,
        style: Int,
        dark: Boolean,
        data: Drawable?,
    ): Drawable? {
        return when (style) {
            3, 2 -> null
            else -> data
        }
    }
}
