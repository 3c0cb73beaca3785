/*
 * Converts density-independent values to pixels using the system display density, not a view's
 * context.
 */
@file:JvmName("ThingCircleProgressViewKt")

package com.calverex.smart.activator.search.result.ui.view

import android.content.res.Resources
import android.util.DisplayMetrics

fun Int.dp(): Float {
    val density: Float
    val displayMetrics: DisplayMetrics =
        Resources.getSystem().displayMetrics
    density = displayMetrics.density
    // Adds 0.5 but keeps the fraction: 6 at density 2.75 gives 17.0.
    return (this * density + 0.5f)
}

fun tranformDp(value: Float): Float {
    val density: Float
    val displayMetrics: DisplayMetrics =
        Resources.getSystem().displayMetrics
    density = displayMetrics.density
    return (value * density + 0.5f)
}
