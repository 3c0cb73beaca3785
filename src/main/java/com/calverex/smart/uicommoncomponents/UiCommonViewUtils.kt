package com.calverex.smart.uicommoncomponents

import android.content.Context

/**
 * Screen measures of the common widgets.
 */
object UiCommonViewUtils {
    /** The screen width in dp. */
    @JvmStatic
    fun getWidthDp(context: Context): Int {
        val metrics = context.resources.displayMetrics
        return (metrics.widthPixels / metrics.density).toInt()
    }
}
