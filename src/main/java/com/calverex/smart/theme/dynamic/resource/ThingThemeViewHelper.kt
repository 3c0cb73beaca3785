/*
 * Reads color, drawable and dimension attributes from a TypedArray, and lets the dynamic theme
 * toggle change how they are resolved. When the toggle is on and the index holds a value, the raw
 * TypedValue is read and resolved against the application context. Colors and drawables go through
 * OptToolBox, and dimensions are converted directly. When the toggle is off or the index is unset,
 * each getter falls back to the matching TypedArray getter, so callers can use these methods in
 * place of those getters.
 */
package com.calverex.smart.theme.dynamic.resource

import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.TypedValue

import com.calverex.smart.api.MicroContext
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.dynamic.resource.core.OptToolBox

object ThingThemeViewHelper {
  @JvmStatic
  fun getColor(typedArray: TypedArray, index: Int, defValue: Int): Int {
    // With the toggle on, a non-null value whose color OptToolBox cannot resolve yields 0, not
    // defValue. An explicitly null value yields defValue.
    if (ThingTheme.isDynamicToggleOn()) {
      val typedValue = TypedValue()
      if (typedArray.getValue(index, typedValue)) {
        if (typedValue.type != TypedValue.TYPE_NULL) {
          val context = MicroContext.getApplication()
          val colorStateList = OptToolBox.optColor(context, typedValue)
          return colorStateList?.defaultColor ?: 0
        }
        return defValue
      }
    }
    return typedArray.getColor(index, defValue)
  }

  @JvmStatic
  fun getColorStateList(typedArray: TypedArray, index: Int): ColorStateList? {
    // With the toggle on, whatever OptToolBox returns, including null, is passed straight to the
    // caller, and the TypedArray getter is not consulted.
    if (ThingTheme.isDynamicToggleOn()) {
      val typedValue = TypedValue()
      if (typedArray.getValue(index, typedValue)) {
        val context = MicroContext.getApplication()
        return OptToolBox.optColor(context, typedValue)
      }
    }
    return typedArray.getColorStateList(index)
  }

  @JvmStatic
  fun getDrawable(typedArray: TypedArray, index: Int): Drawable? {
    if (ThingTheme.isDynamicToggleOn()) {
      val typedValue = TypedValue()
      if (typedArray.getValue(index, typedValue)) {
        val context = MicroContext.getApplication()
        return OptToolBox.optDrawable(context, typedValue, null)
      }
    }
    return typedArray.getDrawable(index)
  }

  @JvmStatic
  fun getDimension(typedArray: TypedArray, index: Int, defValue: Float): Float {
    if (ThingTheme.isDynamicToggleOn()) {
      val typedValue = TypedValue()
      if (typedArray.getValue(index, typedValue)) {
        // A TYPE_NULL value returns defValue. Non-dimension types such as a float still go through
        // TypedArray, so only dimension values bypass it.
        return when (typedValue.type) {
          TypedValue.TYPE_NULL -> defValue
          TypedValue.TYPE_DIMENSION -> {
            // A resourceId of 0 means the dimension was written inline. The packed data is
            // unpacked with the application's display metrics, so 16dp at density 2.0 gives 32f.
            if (typedValue.resourceId == 0) {
              TypedValue.complexToDimension(
                  typedValue.data, MicroContext.getApplication().resources.displayMetrics)
            } else {
              // A referenced dimension is looked up again in the application's resources rather
              // than read from the TypedArray.
              MicroContext.getApplication().resources.getDimension(typedValue.resourceId)
            }
          }
          else -> typedArray.getDimension(index, defValue)
        }
      }
    }
    return typedArray.getDimension(index, defValue)
  }

  @JvmStatic
  fun getDimensionPixelOffset(typedArray: TypedArray, index: Int, defValue: Int): Int {
    if (ThingTheme.isDynamicToggleOn()) {
      val typedValue = TypedValue()
      if (typedArray.getValue(index, typedValue)) {
        return when (typedValue.type) {
          TypedValue.TYPE_NULL -> defValue
          TypedValue.TYPE_DIMENSION -> {
            if (typedValue.resourceId == 0) {
              // complexToDimensionPixelOffset truncates the scaled value, so 1.5dp at density 1.5
              // gives 2.25 and returns 2.
              TypedValue.complexToDimensionPixelOffset(
                  typedValue.data, MicroContext.getApplication().resources.displayMetrics)
            } else {
              MicroContext.getApplication().resources.getDimensionPixelOffset(typedValue.resourceId)
            }
          }
          else -> typedArray.getDimensionPixelOffset(index, defValue)
        }
      }
    }
    return typedArray.getDimensionPixelOffset(index, defValue)
  }

  @JvmStatic
  fun getDimensionPixelSize(typedArray: TypedArray, index: Int, defValue: Int): Int {
    if (ThingTheme.isDynamicToggleOn()) {
      val typedValue = TypedValue()
      if (typedArray.getValue(index, typedValue)) {
        return when (typedValue.type) {
          TypedValue.TYPE_NULL -> defValue
          TypedValue.TYPE_DIMENSION -> {
            if (typedValue.resourceId == 0) {
              // complexToDimensionPixelSize rounds instead, and gives at least 1 pixel for any
              // non-zero size, so 0.3dp at density 1 returns 1 rather than 0.
              TypedValue.complexToDimensionPixelSize(
                  typedValue.data, MicroContext.getApplication().resources.displayMetrics)
            } else {
              MicroContext.getApplication().resources.getDimensionPixelSize(typedValue.resourceId)
            }
          }
          else -> typedArray.getDimensionPixelSize(index, defValue)
        }
      }
    }
    return typedArray.getDimensionPixelSize(index, defValue)
  }
}
