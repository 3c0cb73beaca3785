/*
 * Builds a ShapeDrawable that draws a Path laid out in its own standard coordinate box and sized
 * in pixels. The setters only store values. build checks that a path and a positive width and
 * height were given, applies them, and then lets the caller adjust the result.
 */
package com.calverex.smart.drawable.builder

import android.graphics.Path
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.PathShape

class PathShapeDrawableBuilder {
    private var path: Path? = null
    private var pathStandardWidth = 100F
    private var pathStandardHeight = 100F
    /**
     * -1 marks the size as unset, and build treats any value of zero or less the same way.
     */
    private var width = -1
    private var height = -1

    fun path(path: Path, pathStandardWidth: Float, pathStandardHeight: Float): PathShapeDrawableBuilder {
        this.path = path
        this.pathStandardWidth = pathStandardWidth
        this.pathStandardHeight = pathStandardHeight
        return this
    }

    fun width(width: Int): PathShapeDrawableBuilder {
        this.width = width
        return this
    }

    fun height(height: Int): PathShapeDrawableBuilder {
        this.height = height
        return this
    }

    fun size(size: Int): PathShapeDrawableBuilder {
        return this.width(size).height(size)
    }

    fun build(custom: (ShapeDrawable.() -> Unit)? = null): ShapeDrawable {
        val shapeDrawable = ShapeDrawable()
        // Without a path, or with a width or height of zero or less, the caller gets an empty
        // ShapeDrawable and custom is never run.
        if (path == null || width <= 0 || height <= 0) {
            return shapeDrawable
        }
        // PathShape scales the path from its standard box to the bounds, e.g. a path in a 100x100
        // box drawn at 200 px is doubled.
        val pathShape = PathShape(path!!, pathStandardWidth, pathStandardHeight)
        shapeDrawable.shape = pathShape
        shapeDrawable.intrinsicWidth = width
        shapeDrawable.intrinsicHeight = height
        custom?.let { it(shapeDrawable) }
        return shapeDrawable
    }
}
