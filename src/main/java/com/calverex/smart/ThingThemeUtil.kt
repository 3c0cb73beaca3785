package com.calverex.smart

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import kotlin.math.roundToInt

/** Helpers of the themed views: dp to px and the theme id a view's XML gives. */
object ThingThemeUtil {
    private const val THEME_ID_ATTR = "thingThemeID"

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).roundToInt()

    @JvmStatic
    fun dp2px(context: Context, dp: Int): Int = dp2px(context, dp.toFloat())

    /** The value of the view's thingThemeID attribute (in any namespace), or null. */
    @JvmStatic
    fun getThingThemeID(context: Context, attrs: AttributeSet?): String? {
        attrs ?: return null
        for (i in 0 until attrs.attributeCount) {
            if (attrs.getAttributeName(i) == THEME_ID_ATTR) {
                val resId = attrs.getAttributeResourceValue(i, 0)
                return if (resId != 0) context.getString(resId) else attrs.getAttributeValue(i)
            }
        }
        return null
    }
}
