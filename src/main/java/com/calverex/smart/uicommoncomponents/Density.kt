/*
 * Converts a dp length to pixels using the display metrics of the given context's resources.
 */
package com.calverex.smart.uicommoncomponents

import android.content.Context
import android.util.TypedValue

/**
 * Unit conversion of the common widgets.
 */
object Density {
    @JvmStatic
    fun dp2px(dp: Float, context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}
