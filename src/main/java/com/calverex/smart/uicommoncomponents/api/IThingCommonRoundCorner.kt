package com.calverex.smart.uicommoncomponents.api

/**
 * Corner radii of a view: one radius for all corners or four (top left, top right, bottom right,
 * bottom left); [unit] is a TypedValue unit (dp when not given).
 */
interface IThingCommonRoundCorner {
    fun setCornerRadius(radius: Float)

    fun setCornerRadius(radius: Float, unit: Int)

    fun setCornerRadii(radii: FloatArray)

    fun setCornerRadii(radii: FloatArray, unit: Int)
}
