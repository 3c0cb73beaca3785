package com.calverex.smart.drawable.builder

import android.graphics.drawable.Drawable

/**
 * Drawable wrapper builder
 *
 * @param T
 * @constructor Create empty Drawable wrapper builder
 */
abstract class DrawableWrapperBuilder<T : DrawableWrapperBuilder<T>> {
    /**
     * Drawable
     */
    protected var drawable: Drawable? = null

    /**
     * 设置需要包裹的drawable
     */
    fun drawable(drawable: Drawable): T {
        this.drawable = drawable
        // The unchecked cast holds only when a subclass passes itself as T, as every builder here
        // does, so chained calls keep the subclass type.
        return this as T
    }

    /**
     * 开始构建Drawable
     */
    abstract fun build(): Drawable
}
