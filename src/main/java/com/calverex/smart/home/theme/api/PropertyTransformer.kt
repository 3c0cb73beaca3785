package com.calverex.smart.home.theme.api

import android.graphics.drawable.Drawable

/**
 * Changes a themed property value for the home theme, its background style and dark mode; null
 * drops the value.
 */
interface PropertyTransformer<T> {
    fun transform(theme: HomeTheme?, style: Int, dark: Boolean, data: T?): T?
}

/** A [PropertyTransformer] of background drawables. */
interface DrawableTransformer : PropertyTransformer<Drawable>
