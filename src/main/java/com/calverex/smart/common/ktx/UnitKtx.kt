/*
 * Converts dp to pixels with the application's display density, rounding to the nearest pixel. For
 * example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28. Zero returns early without touching the
 * application.
 */
package com.calverex.smart.common.ktx

import com.calverex.smart.api.MicroContext

// dp 转 px
fun Float.dp(): Int {
    if (this == 0f) {
        return 0
    }

    val scale = MicroContext.getApplication().resources.displayMetrics.density
    return (this * scale + 0.5f).toInt()
}

fun Int.dp(): Int {
    if (this == 0) {
        return 0
    }

    val scale = MicroContext.getApplication().resources.displayMetrics.density
    return (this * scale + 0.5f).toInt()
}
