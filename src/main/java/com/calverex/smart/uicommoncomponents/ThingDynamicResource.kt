/*
 * TypedArray readers that prefer a resource reference. When the attribute holds a resource id, the
 * value is loaded through Resources by that id; otherwise the inline attribute value, or the given
 * default, is read.
 */
package com.calverex.smart.uicommoncomponents

import android.content.res.TypedArray

/**
 * Returns null when the attribute is neither a reference nor defined inline.
 */
internal fun TypedArray.getDynamicString(attrIndex: Int) : String? {
    getResourceId(attrIndex, 0).let {
        return if (it != 0) {
            resources.getString(it)
        } else {
            getString(attrIndex)
        }
    }
}


/**
 * Both branches return pixels as a float.
 */
internal fun TypedArray.getDynamicDimension(attrIndex: Int, defaultRadius: Float = 0f) : Float {
    getResourceId(attrIndex, 0).let {
        return if (it != 0) {
            resources.getDimension(it)
        } else {
            getDimension(attrIndex, defaultRadius)
        }
    }

}

/**
 * Same lookup as getDynamicDimension, but the result is whole pixels.
 */
internal fun TypedArray.getDynamicDimensionPixelSize(attrIndex: Int, defaultRadius: Int = 0): Int {
    getResourceId(attrIndex, 0).let {
        return if (it != 0) {
            resources.getDimensionPixelSize(it)
        } else {
            getDimensionPixelSize(attrIndex, defaultRadius)
        }
    }
}

internal fun TypedArray.getDynamicBoolean(attrIndex: Int, defaultRadius: Boolean = false) : Boolean {
    getResourceId(attrIndex, 0).let {
        return if (it != 0) {
            resources.getBoolean(it)
        } else {
            getBoolean(attrIndex, defaultRadius)
        }
    }
}
