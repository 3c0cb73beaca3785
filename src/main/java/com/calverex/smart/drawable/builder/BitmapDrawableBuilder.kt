/*
 * Converts the wrapped drawable into a BitmapDrawable and applies the rendering options collected
 * by the chainable setters. Tile and tint modes are kept as enum ordinals and turned back into
 * Shader.TileMode and PorterDuff.Mode values in build.
 */
package com.calverex.smart.drawable.builder

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import androidx.core.graphics.drawable.toBitmap

/**
 * 图片辅助DrawableBuilder
 * @constructor Create empty Bitmap drawable builder
 */
class BitmapDrawableBuilder : DrawableWrapperBuilder<BitmapDrawableBuilder>() {
    private var antialias = false
    private var dither = false
    private var filter = false
    private var gravity = Gravity.NO_GRAVITY
    private var mipMap = false
    /**
     * A value of -1 means build leaves that axis untouched. Any other value is matched against
     * Shader.TileMode ordinals, and an unknown ordinal sets the mode to null.
     */
    private var tileModeX = -1
    private var tileModeY = -1
    private var isAutoMirrored = false
    private var tint = Color.TRANSPARENT
    /**
     * Ordinal of a PorterDuff.Mode, defaulting to SRC_IN; an ordinal with no match passes null to
     * setTintMode.
     */
    private var tintMode = PorterDuff.Mode.SRC_IN.ordinal

    /**
     * Antialias
     */
    fun antialias(antialias: Boolean): BitmapDrawableBuilder {
        this.antialias = antialias
        return this
    }

    /**
     * Dither
     */
    fun dither(dither: Boolean): BitmapDrawableBuilder {
        this.dither = dither
        return this
    }

    /**
     * Filter
     */
    fun filter(filter: Boolean): BitmapDrawableBuilder {
        this.filter = filter
        return this
    }

    /**
     * Gravity
     */
    fun gravity(gravity: Int): BitmapDrawableBuilder {
        this.gravity = gravity
        return this
    }

    /**
     * Mip map
     */
    fun mipMap(mipMap: Boolean): BitmapDrawableBuilder {
        this.mipMap = mipMap
        return this
    }

    /**
     * Tile mode
     */
    fun tileMode(tileMode: Int): BitmapDrawableBuilder {
        // Sets both axes, e.g. tileMode(Shader.TileMode.REPEAT.ordinal) makes X and Y repeat. A
        // per-axis setter called afterwards overrides one axis.
        tileModeX(tileMode)
        tileModeY(tileMode)
        return this
    }

    /**
     * Tile mode x
     */
    fun tileModeX(tileModeX: Int): BitmapDrawableBuilder {
        this.tileModeX = tileModeX
        return this
    }

    /**
     * Tile mode y
     */
    fun tileModeY(tileModeY: Int): BitmapDrawableBuilder {
        this.tileModeY = tileModeY
        return this
    }

    /**
     * Is auto mirrored
     */
    fun isAutoMirrored(isAutoMirrored: Boolean): BitmapDrawableBuilder {
        this.isAutoMirrored = isAutoMirrored
        return this
    }

    /**
     * Tint
     */
    fun tint(tint: Int): BitmapDrawableBuilder {
        this.tint = tint
        return this
    }

    /**
     * Tint mode
     */
    fun tintMode(tintMode: Int): BitmapDrawableBuilder {
        this.tintMode = tintMode
        return this
    }

    /**
     * Build
     */
    override fun build(): Drawable {
        // toBitmap converts the wrapped drawable to a bitmap at its intrinsic size. With no
        // drawable set, a null bitmap is passed to the BitmapDrawable constructor.
        val bitmapDrawable = BitmapDrawable(drawable?.toBitmap())
        bitmapDrawable.setAntiAlias(antialias)
        bitmapDrawable.setDither(dither)
        bitmapDrawable.isFilterBitmap = filter
        bitmapDrawable.gravity = gravity
        bitmapDrawable.isAutoMirrored = isAutoMirrored
        bitmapDrawable.setMipMap(mipMap)
        // Tint is applied only when a non-transparent colour is set; tint mode is applied on every build.
        if (tint != Color.TRANSPARENT) {
            bitmapDrawable.setTint(tint)
        }
        bitmapDrawable.setTintMode(PorterDuff.Mode.values().firstOrNull {
            it.ordinal == tintMode
        })
        if (tileModeX != -1) {
            bitmapDrawable.tileModeX = Shader.TileMode.values().firstOrNull {
                it.ordinal == tileModeX
            }
        }

        if (tileModeY != -1) {
            bitmapDrawable.tileModeY = Shader.TileMode.values().firstOrNull {
                it.ordinal == tileModeY
            }
        }
        return bitmapDrawable
    }
}
