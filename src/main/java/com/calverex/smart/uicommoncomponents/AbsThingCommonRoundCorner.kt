/*
 * Reads corner radii from a view's XML attributes and hands them to the subclass's setCornerRadii.
 * A general radius, which itself falls back to defaultRadius, is the fallback for each of the four
 * corner attributes, so a per-corner attribute overrides only its own corner.
 */
package com.calverex.smart.uicommoncomponents

import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import com.calverex.smart.uicommoncomponents.api.IThingCommonRoundCorner

abstract class AbsThingCommonRoundCorner(val targetView: View) : IThingCommonRoundCorner {

    /**
     * 解析属性
     */
    fun parseAttrs(attrs: AttributeSet, defaultRadius: Float = 0f) {
        var typedArray = targetView.context.obtainStyledAttributes(
            attrs,
            R.styleable.ThingCommonComponents
        )
        val thingRadius = typedArray.getDynamicDimension(R.styleable.ThingCommonComponents_thing_common_radius, defaultRadius)
        // Each corner falls back to thingRadius, not to defaultRadius. For example, a radius of
        // 8dp with only the top-left set to 0 gives 0, 8, 8, 8.
        val thingTopLeftRadius = typedArray.getDynamicDimension(R.styleable.ThingCommonComponents_thing_common_top_left_radius, thingRadius)
        val thingTopRightRadius = typedArray.getDynamicDimension(R.styleable.ThingCommonComponents_thing_common_top_right_radius, thingRadius)
        val thingBottomRightRadius = typedArray.getDynamicDimension(R.styleable.ThingCommonComponents_thing_common_bottom_right_radius, thingRadius)
        val thingBottomLeftRadius = typedArray.getDynamicDimension(R.styleable.ThingCommonComponents_thing_common_bottom_left_radius, thingRadius)

        // The values are already resolved to pixels, so the unit is PX, and an implementation that
        // converts units leaves them unscaled. The order is top-left, top-right, bottom-right,
        // bottom-left.
        setCornerRadii(
            floatArrayOf(
                thingTopLeftRadius,
                thingTopRightRadius,
                thingBottomRightRadius,
                thingBottomLeftRadius
            ),
            TypedValue.COMPLEX_UNIT_PX
        )
        // The array must not be read after it is recycled.
        typedArray.recycle()
    }
}
