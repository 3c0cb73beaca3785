/*
 * add() appends a Layer record, and every other setter changes that last record. Each layer's
 * settings must therefore follow its add() and come before the next one. A setter called before
 * any add() throws, because last() finds no element. build() makes a LayerDrawable from the
 * drawables in order, first at the bottom, and copies each record's settings by index.
 */
package com.calverex.smart.drawable.builder

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable

/**
 * 图层Builder: the inset, size and gravity setters apply to the layer added last.
 */
class LayerDrawableBuilder {
    private class Layer(val drawable: Drawable) {
        var left = 0
        var top = 0
        var right = 0
        var bottom = 0
        /**
         * Int.MIN_VALUE marks a start or end inset as unset, so build() skips it.
         */
        var start = Int.MIN_VALUE
        var end = Int.MIN_VALUE
        /**
         * -1 passed to setLayerSize keeps the drawable's intrinsic size.
         */
        var width = -1
        var height = -1
        /**
         * 0 is Gravity.NO_GRAVITY.
         */
        var gravity = 0
    }

    private val layers = ArrayList<Layer>()

    fun add(drawable: Drawable): LayerDrawableBuilder {
        layers += Layer(drawable)
        return this
    }

    fun insetLeft(inset: Int) = apply { layers.last().left = inset }

    fun insetTop(inset: Int) = apply { layers.last().top = inset }

    fun insetRight(inset: Int) = apply { layers.last().right = inset }

    fun insetBottom(inset: Int) = apply { layers.last().bottom = inset }

    fun insetStart(inset: Int) = apply { layers.last().start = inset }

    fun insetEnd(inset: Int) = apply { layers.last().end = inset }

    fun width(width: Int) = apply { layers.last().width = width }

    fun height(height: Int) = apply { layers.last().height = height }

    fun gravity(gravity: Int) = apply { layers.last().gravity = gravity }

    fun build(): LayerDrawable {
        val layerDrawable = LayerDrawable(layers.map { it.drawable }.toTypedArray())
        layers.forEachIndexed { index, layer ->
            layerDrawable.setLayerInset(index, layer.left, layer.top, layer.right, layer.bottom)
            // Start and end (relative to the layout direction) win over left and right when given.
            if (layer.start != Int.MIN_VALUE) {
                layerDrawable.setLayerInsetStart(index, layer.start)
            }
            if (layer.end != Int.MIN_VALUE) {
                layerDrawable.setLayerInsetEnd(index, layer.end)
            }
            layerDrawable.setLayerSize(index, layer.width, layer.height)
            layerDrawable.setLayerGravity(index, layer.gravity)
        }
        return layerDrawable
    }
}
