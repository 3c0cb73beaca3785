/*
 * Keeps the drawable only for style 1. Every other style gets a fully transparent background
 * instead.
 */
package com.calverex.smart.scene.home.widget.theme

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import com.calverex.smart.home.theme.api.DrawableTransformer
import com.calverex.smart.home.theme.api.HomeTheme

class SceneTransparentTransformer: DrawableTransformer {

    /**
     * Created on first use and then reused, so every call with a style other than 1 returns the
     * same ColorDrawable instance.
     */
    private val transparent: ColorDrawable by lazy {
        ColorDrawable(Color.TRANSPARENT)
    }
    override fun transform(
        theme: HomeTheme?,
        style: Int,
        isDarkMode: Boolean,
        data: Drawable?
    ): Drawable? {
        return if (style == 1)
            data
        else
            transparent
    }

}
