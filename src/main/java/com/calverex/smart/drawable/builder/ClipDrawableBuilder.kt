/*
 * Wraps the set drawable in a ClipDrawable, defaulting to no gravity and horizontal clipping. A
 * ClipDrawable starts at level 0, which shows nothing until its level is raised.
 */
package com.calverex.smart.drawable.builder

import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity

/**
 * 镂空图片
 * @constructor Create empty Clip drawable builder
 */
class ClipDrawableBuilder : DrawableWrapperBuilder<ClipDrawableBuilder>() {
    private var gravity = Gravity.NO_GRAVITY
    private var clipOrientation = ClipDrawable.HORIZONTAL

    /**
     * 裁切方向
     */
    fun clipOrientation(clipOrientation: Int): ClipDrawableBuilder {
        this.clipOrientation = clipOrientation
        return this
    }

    /**
     * 位置
     */
    fun gravity(gravity: Int): ClipDrawableBuilder {
        this.gravity = gravity
        return this
    }

    /**
     * 构造
     */
    override fun build(): Drawable {
        // drawable() must be called before build, otherwise the !! throws a NullPointerException.
        val drawable = this.drawable!!
        return ClipDrawable(drawable, gravity, clipOrientation)
    }
}
